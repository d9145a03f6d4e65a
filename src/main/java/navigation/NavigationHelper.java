/*
 * Creates one NavigationStack for MainActivity and returns that same stack from every currentStack
 * call.
 */
package navigation;

import app.ui.actions.NavigationStack;
import com.calteto.france.fm.gratuit.activities.MainActivity;

public final class NavigationHelper {

    public final NavigationStack stack;

    public NavigationHelper(MainActivity activity) {
        stack = new NavigationStack(activity);
    }

    public NavigationStack currentStack() {
        return stack;
    }
}
