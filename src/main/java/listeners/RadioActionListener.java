/*
 * Row handler for search results in ActivitySearch. Mode 0 plays the tapped station by setting
 * currentRadio, then starting and binding RadioPlayerService. Any other mode saves the station as
 * a favorite and shows a short message. A long click does the same as a click and reports the
 * event as handled.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.activities.ActivitySearch;
import com.calteto.france.fm.gratuit.models.Radio;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;
import widgets.MessageBar;

public final class RadioActionListener implements View.OnClickListener, View.OnLongClickListener {

    public final int mode;
    public final ActivitySearch activity;

    public RadioActionListener(ActivitySearch activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        onClick(view);
        return true;
    }

    @Override
    public void onClick(View view) {
        // The Radio comes from the row tag set by RadioAdapter.
        Radio radio = (Radio) view.getTag();
        if (mode == 0) {
            RadioPlayerService.currentRadio = radio;
            Intent intent = new Intent(activity, RadioPlayerService.class);
            // Starting as well as binding keeps the service running after an unbind; bindRequested
            // records that a bind was made.
            activity.startService(intent);
            activity.bindService(intent, activity.serviceConnection, Context.BIND_AUTO_CREATE);
            activity.bindRequested = true;
            activity.showNowPlaying();
        } else {
            activity.databaseHandler.addFavorite(radio);
            MessageBar.make(activity.contentView, activity.getString(R.string.added_to_favorites), -1).show();
        }
    }
}
