/*
 * Broadcast receiver tied to the category details screen, where mode picks one of three reactions:
 * clear the loading state, log connectivity changes, or track radio playback state. The two modes
 * that read the action log it at debug level first, and a null or unrecognised action does nothing
 * further.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.activities.ActivityCategoryDetails;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;

import logging.ErrorLogger;

public final class ServiceStateReceiver extends BroadcastReceiver {

    public final int mode;

    public final ActivityCategoryDetails details;

    public ServiceStateReceiver(ActivityCategoryDetails details, int mode) {
        this.mode = mode;
        this.details = details;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                // Mode 0 ignores the intent's contents, so any broadcast it receives ends loading
                // and hides the empty view.
                details.setLoading(false);
                details.emptyView.setVisibility(View.GONE);
                return;
            case 1:
                String action1 = intent.getAction();

                ErrorLogger.forTag("ServiceReceiver").debug("Action : %s", action1);
                if (action1 != null) {
                    switch (action1) {
                        // Only these two action strings produce a log entry, each using the
                        // localized status text from the screen's resources.
                        case "CONNECTIVITY_LOST":
                            ErrorLogger.forTag("internet").log(details.getString(R.string.state_disconnected));
                            break;
                        case "CONNECTIVITY_DISPO":
                            ErrorLogger.forTag("internet").log(details.getString(R.string.connected));
                            break;
                        default:
                            break;
                    }
                }
                return;
            default:
                String action2 = intent.getAction();

                ErrorLogger.forTag("ServiceReceiver").debug("Action : %s", action2);
                if (action2 != null) {
                    switch (action2) {
                        // Error and buffering refresh the screen without touching the shared
                        // playing flag, so the flag keeps its last value.
                        case "ERROR_RADIO":
                        case "BUFFERING_RADIO":
                            details.refreshPlayerState();
                            break;
                        case "PLAYING_RADIO":
                            // The static flag is set before the refresh, so anything that reads it
                            // during refreshPlayerState sees the new state: PLAYING_RADIO sets it
                            // true, and PAUSED_RADIO or STOPPED_RADIO set it false.
                            RadioPlayerService.playing = true;
                            details.refreshPlayerState();
                            break;
                        case "PAUSED_RADIO":
                        case "STOPPED_RADIO":
                            RadioPlayerService.playing = false;
                            details.refreshPlayerState();
                            break;
                        default:
                            break;
                    }
                }
                return;
        }
    }
}
