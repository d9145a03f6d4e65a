/*
 * Runs one of two radio-list loads and can serve both as a Runnable and as a pull-to-refresh
 * listener, since onRefresh just calls run. The mode picks the path. With 16, target is an
 * ActivitySearch and arg is the query text: a search URL is built and a RadioRequest is queued on
 * the shared MyApplication queue. With any other mode, target is cast to RadioListActivity and arg
 * is passed to its loadRadios.
 */
package actions;

import android.net.Uri;
import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.activities.ActivitySearch;
import com.calteto.france.fm.gratuit.activities.MyApplication;
import com.calteto.france.fm.gratuit.activities.RadioListActivity;
import com.calteto.france.fm.gratuit.utilities.encode.Decode;
import config.ApiConfig;
import requests.RadioRequest;

public final class ActivityAction implements Runnable, SwipeRefreshLayout.OnRefreshListener {

    public final int mode;
    public final Object target;
    public final Object arg;

    public ActivityAction(int mode, Object target, Object arg) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void onRefresh() {
        run();
    }

    @Override
    public void run() {
        // Every mode but 16 ends here, so in that case target must be a RadioListActivity and arg
        // a String.
        if (mode != 16) {
            ((RadioListActivity) target).loadRadios((String) arg);
            return;
        }
        ActivitySearch activity = (ActivitySearch) target;
        // The query goes through Uri.encode, so typing rock fm sends q=rock%20fm.
        String url = Decode.decode(ApiConfig.BASE_URL) + "index.php/endpoint/radio/search/?&q=" + Uri.encode((String) arg)
                + "&X-API-KEY=" + Decode.decode(ApiConfig.API_KEY);
        MyApplication.getInstance().addRequest(new RadioRequest(url, radios -> {
            // lastQuery is written only when a response arrives, so a failed search leaves the
            // previous value in place.
            activity.lastQuery = (String) arg;
            activity.radioAdapter.items = radios;
            activity.radioAdapter.refresh();
            activity.loadingBar.setVisibility(View.GONE);
            // An empty result keeps the cleared list and adds the no-result message over it.
            if (radios.isEmpty()) activity.showEmptyState(activity.getString(R.string.no_result), true);
        }, error -> {
            activity.loadingBar.setVisibility(View.GONE);
            activity.showEmptyState(activity.getString(R.string.request_failed), true);
        }));
    }
}
