/*
 * Step callback that reports a connectivity flag to one of two screens, choosing the screen by
 * mode; the flag is fixed at construction, so each instance always delivers the same state.
 */
package app.listeners;

import base.BaseActivity;

import com.calteto.france.fm.gratuit.activities.ActivityCategoryDetails;
import com.calteto.france.fm.gratuit.activities.MainActivity;

public final class ConnectivityCallback implements callbacks.StepListener {

    public final int mode;

    public final BaseActivity target;
    public final boolean enabled;

    public ConnectivityCallback(BaseActivity target, boolean enabled, int mode) {
        this.mode = mode;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void onStep() {
        // Mode 0 needs an ActivityCategoryDetails target and any other mode a MainActivity; a
        // mismatched target throws ClassCastException here.
        switch (mode) {
            case 0:
                ((ActivityCategoryDetails) target).updateConnection(enabled);
                return;
            default:
                ((MainActivity) target).setConnected(enabled);
                return;
        }
    }
}
