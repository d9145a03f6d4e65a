/*
 * Service that owns one ExoPlayer and publishes its state through static fields and broadcasts.
 * Callers set currentRadio before starting the service, and each start plays that station. Player
 * callbacks feed updateStatus, which updates the playing flag and broadcasts an upper-cased action
 * such as PLAYING_RADIO; the screens' receivers listen for these actions.
 */
package com.calteto.france.fm.gratuit.services;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import com.calteto.france.fm.gratuit.activities.MyApplication;
import com.calteto.france.fm.gratuit.models.Radio;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import java.util.Locale;

public class RadioPlayerService extends Service implements Player.Listener {

    /**
     * Null before onCreate and after onDestroy; screens test it to decide between starting the
     * service and driving the player directly.
     */
    public static ExoPlayer player;
    public static boolean playing;
    /**
     * Written by activities in onResume, cleared by BaseActivity.onDestroy and read by
     * MyApplication.
     */
    public static Activity currentActivity;
    public static Radio currentRadio;

    public static boolean isPlaying() {
        return playing;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.isRunning = true;
        player = new ExoPlayer.Builder(this).build();
        player.addListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start with no station chosen leaves the player untouched.
        if (currentRadio != null) {
            player.setMediaItem(MediaItem.fromUri(currentRadio.url));
            player.prepare();
            player.setPlayWhenReady(true);
            updateStatus("Playing");
        }
        // Not sticky: if the process is killed, the system does not recreate the service on its
        // own.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onDestroy() {
        player.release();
        // Cleared after release, so other screens see no player rather than a released one.
        player = null;
        MyApplication.isRunning = false;
        updateStatus("Stopped");
        super.onDestroy();
    }

    public void resume() {
        player.setPlayWhenReady(true);
    }

    public void pause() {
        player.setPlayWhenReady(false);
    }

    public void updateStatus(String status) {
        // Only Playing, Paused and Stopped change the flag; Buffering or Error broadcast
        // BUFFERING_RADIO or ERROR_RADIO and leave playing as it was.
        if (status.matches("Playing|Paused|Stopped")) playing = status.equals("Playing");
        sendBroadcast(new Intent(status.toUpperCase(Locale.ROOT) + "_RADIO"));
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // Any screen's setPlayWhenReady(false) ends up here and broadcasts PAUSED_RADIO.
        updateStatus(playWhenReady ? "Playing" : "Paused");
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_BUFFERING) updateStatus("Buffering");
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        updateStatus("Error");
    }

    public final class LocalBinder extends Binder {

        public RadioPlayerService getService() {
            return RadioPlayerService.this;
        }
    }
}
