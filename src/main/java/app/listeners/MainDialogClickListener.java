/*
 * Dialog click handler for the main screen whose behaviour is fixed by mode: exit the whole app,
 * reset the UI and show the overlay, or only show the overlay. The index of the clicked button is
 * ignored.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.calteto.france.fm.gratuit.activities.MainActivity;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                activity.finish();

                // Kill service
                activity.stopService(new Intent(activity, RadioPlayerService.class));

                // Stop app
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return;

            case 1:
                activity.resetUi();
                activity.overlay.setVisibility(View.VISIBLE);
                return;
            default:
                activity.overlay.setVisibility(View.VISIBLE);
                return;
        }
    }
}
