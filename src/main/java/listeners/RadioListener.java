package listeners;

import android.content.Intent;
import android.view.View;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.activities.RadioListActivity;
import com.calteto.france.fm.gratuit.models.Radio;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;
import java.util.ArrayList;
import widgets.MessageBar;

/**
 * Shared callback for RadioListActivity: it takes parsed station lists and errors from
 * RadioRequest and handles row taps. Each response is appended to the activity's radios list, so
 * repeated loads add up rather than replace. The refresh spinner is stopped on both success and
 * failure.
 */
public final class RadioListener implements Response.Listener<ArrayList<Radio>>, Response.ErrorListener, View.OnClickListener {

    public final RadioListActivity activity;

    public RadioListener(RadioListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<Radio> radios) {
        // Appending means two loads of 10 stations each leave 20 rows.
        activity.radios.addAll(radios);
        activity.radioListAdapter.items = activity.radios;
        activity.radioListAdapter.refresh();
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.swipeRefresh.setRefreshing(false);
        MessageBar.make(activity.recyclerView, activity.getString(R.string.request_failed), -1).show();
    }

    @Override
    public void onClick(View view) {
        // A tap sets the station and starts the service, whose onStartCommand then plays it.
        RadioPlayerService.currentRadio = (Radio) view.getTag();
        activity.startService(new Intent(activity, RadioPlayerService.class));
    }
}
