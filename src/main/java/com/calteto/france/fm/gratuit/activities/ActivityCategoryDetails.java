/*
 * Shows the stations of one category, chosen by the radioId and radioName intent extras, along
 * with a mini player bar. onCreate wires the views and registers three broadcast receivers.
 * loadDetails then queues a RadioRequest whose success or failure comes back to this activity's
 * onResponse or onErrorResponse. Station rows and player buttons share onClick, which either
 * starts RadioPlayerService or drives its ExoPlayer through static fields shared with the service.
 * onResume makes this the service's current activity, which is what MyApplication checks when
 * connectivity changes.
 */
package com.calteto.france.fm.gratuit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.models.Radio;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;
import com.calteto.france.fm.gratuit.utilities.encode.Decode;
import java.util.ArrayList;
import adapters.RadioAdapter;
import app.listeners.CategoryDetailsRunnable;
import app.listeners.ServiceStateReceiver;
import app.ui.actions.UiActionTask;
import base.BaseActivity;
import config.ApiConfig;
import requests.RadioRequest;

public class ActivityCategoryDetails extends BaseActivity
        implements Response.Listener<ArrayList<Radio>>, Response.ErrorListener, View.OnClickListener {

    public boolean finishing = false;
    public TextView emptyView;
    public View loadingBar;
    public View playerLayout;
    public View playButton;
    public View pauseButton;
    public TextView stationName;
    public RadioAdapter radioAdapter;
    /**
     * Receiver i is registered for action group i in onCreate, so each constructor index matches
     * one group: 0 for playing, 1 for connectivity, 2 for all player states.
     */
    public final ServiceStateReceiver[] receivers = {
            new ServiceStateReceiver(this, 0), new ServiceStateReceiver(this, 1), new ServiceStateReceiver(this, 2)};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_details);
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(getIntent().getStringExtra("radioName"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        emptyView = findViewById(R.id.empty_view);
        loadingBar = findViewById(R.id.loading_bar);
        playerLayout = findViewById(R.id.playing_layout);
        playButton = findViewById(R.id.play_button);
        pauseButton = findViewById(R.id.pause_button);
        stationName = findViewById(R.id.playerRadioName);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        RecyclerView list = findViewById(R.id.search_view_results);
        list.setLayoutManager(new LinearLayoutManager(this));
        radioAdapter = new RadioAdapter(this, list, new ArrayList<>());
        radioAdapter.onItemClickListener = this;
        list.setAdapter(radioAdapter);
        String[][] actions = {{"PLAYING_RADIO"}, {"CONNECTIVITY_LOST", "CONNECTIVITY_DISPO"},
                {"PLAYING_RADIO", "PAUSED_RADIO", "STOPPED_RADIO", "BUFFERING_RADIO", "ERROR_RADIO"}};
        for (int i = 0; i < 3; i++) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions[i]) filter.addAction(action);
            // Registered as not exported, so other apps cannot deliver these actions; each
            // registration is undone in onDestroy.
            registerReceiver(receivers[i], filter, RECEIVER_NOT_EXPORTED);
        }
        getSharedViewModel().observe(this, new UiActionTask(1, this, true));
        // The player bar is first set from the service's static fields, so it is right even when
        // playback began on another screen before any broadcast.
        refreshPlayerState();
        loadDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the screen resumed last is the one MyApplication and
        // BaseActivity compare against.
        RadioPlayerService.currentActivity = this;
    }

    @Override
    public void onDestroy() {
        for (ServiceStateReceiver receiver : receivers) unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation only resets the shared view model and reports the event as handled; this
        // method does not call finish.
        getSharedViewModel().reset();
        return true;
    }

    public void loadDetails() {
        setLoading(true);
        // The category id comes straight from the radioId extra; id 7 gives BASE_URL plus
        // index.php/endpoint/radio/getall/?&id=7 followed by the key parameter.
        String url = Decode.decode(ApiConfig.BASE_URL) + "index.php/endpoint/radio/getall/?&id="
                + getIntent().getStringExtra("radioId") + "&X-API-KEY=" + Decode.decode(ApiConfig.API_KEY);
        MyApplication.getInstance().addRequest(new RadioRequest(url, this, this));
    }

    @Override
    public void onResponse(ArrayList<Radio> radios) {
        setLoading(false);
        // The adapter keeps the response list itself rather than a copy, then redraws every row.
        radioAdapter.items = radios;
        radioAdapter.refresh();
        // The no-result text is always set, but it is shown only when the list came back empty.
        showEmpty(R.string.no_result, radios.isEmpty());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        setLoading(false);
        showEmpty(R.string.request_failed, true);
    }

    public void updateConnection(boolean connected) {
        // On reconnect a CategoryDetailsRunnable in mode 0 runs; on loss the empty view shows the
        // disconnected message.
        if (connected) new CategoryDetailsRunnable(this, 0).run();
        else showEmpty(R.string.state_disconnected, true);
    }

    public void showEmpty(int message, boolean show) {
        emptyView.setText(message);
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setLoading(boolean loading) {
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void refreshPlayerState() {
        Radio radio = RadioPlayerService.currentRadio;
        playerLayout.setVisibility(radio == null ? View.GONE : View.VISIBLE);
        stationName.setText(radio == null ? "" : radio.name);
        // Play and pause read the same isPlaying flag with opposite results, so exactly one of
        // them is visible.
        playButton.setVisibility(RadioPlayerService.isPlaying() ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(RadioPlayerService.isPlaying() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Station rows carry their Radio as the tag (set by RadioAdapter), so a tagged view means
        // a station, and any other view is handled as a player button.
        boolean station = view.getTag() instanceof Radio;
        if (station) {
            RadioPlayerService.currentRadio = (Radio) view.getTag();
            setLoading(true);
        }
        // A new station, or no player yet, starts the service, whose onStartCommand plays
        // currentRadio; otherwise the existing player is only resumed or paused.
        if (station || RadioPlayerService.player == null) {
            startService(new Intent(this, RadioPlayerService.class));
        } else {
            // This is true only for the play button, so the pause button sets play-when-ready to
            // false.
            RadioPlayerService.player.setPlayWhenReady(view == playButton);
        }
    }
}
