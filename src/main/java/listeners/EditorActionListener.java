/*
 * Runs ActivitySearch.performSearch when the keyboard's search action fires.
 */
package listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.calteto.france.fm.gratuit.activities.ActivitySearch;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final ActivitySearch activity;

    public EditorActionListener(ActivitySearch activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false for other actions leaves them to default editor handling; true marks the
        // search action as consumed.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
        activity.performSearch();
        return true;
    }
}
