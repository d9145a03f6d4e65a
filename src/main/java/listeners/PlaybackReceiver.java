/*
 * Updates ActivitySearch's player bar from playback broadcasts: mode 0 shows play, hides pause and
 * hides the whole bar, while any other mode shows pause and the now-playing view.
 */
package listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.calteto.france.fm.gratuit.activities.ActivitySearch;

public final class PlaybackReceiver extends BroadcastReceiver {

    public final int mode;
    public final ActivitySearch activity;

    public PlaybackReceiver(ActivitySearch activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The two buttons always get opposite visibility, chosen by mode rather than by the
        // intent's action.
        activity.playButton.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        activity.pauseButton.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        if (mode == 0) activity.playerLayout.setVisibility(View.GONE);
        else activity.showNowPlaying();
    }
}
