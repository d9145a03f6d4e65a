/*
 * Looks up a color resource through the given context's own getColor.
 */
package colors;

import android.content.Context;

public final class ColorHelper {

    public static int getColor(Context context, int colorResId) {
        return context.getColor(colorResId);
    }
}
