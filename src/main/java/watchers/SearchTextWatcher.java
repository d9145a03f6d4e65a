/*
 * Reacts only after each edit by toggling the search activity's clear button; the before and
 * during callbacks do nothing.
 */
package watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import com.calteto.france.fm.gratuit.activities.ActivitySearch;

public final class SearchTextWatcher implements TextWatcher {

    public final int mode;
    public final ActivitySearch activity;

    public SearchTextWatcher(ActivitySearch activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any character counts, spaces included: the button is visible for a length of 1 or more
        // and GONE, taking no layout space, when the text is empty.
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
