/*
 * Builds a Toast from the view's context; duration 0 gives a long toast, any other value a short
 * one.
 */
package widgets;

import android.view.View;
import android.widget.Toast;

public final class MessageBar {

    public static Toast make(View view, String text, int duration) {
        return Toast.makeText(view.getContext(), text, duration == 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
