/*
 * A RadioAdapter built from only a context and a list, passing no RecyclerView to its parent.
 */
package adapters;

import android.content.Context;
import java.util.ArrayList;

public final class RadioListAdapter extends RadioAdapter {

    public RadioListAdapter(Context context, ArrayList items) {
        super(context, null, items);
    }
}
