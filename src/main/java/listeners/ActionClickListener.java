/*
 * Click handler for ActivitySearch buttons: mode 0 clears the search field and any other mode runs
 * performSearch.
 */
package listeners;

import android.view.View;
import com.calteto.france.fm.gratuit.activities.ActivitySearch;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivitySearch activity;

    public ActionClickListener(ActivitySearch activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) activity.searchInput.setText("");
        else activity.performSearch();
    }
}
