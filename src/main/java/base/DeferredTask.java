/*
 * Back-press callback whose handler simply calls run, so a subclass's run doubles as the back
 * action.
 */
package base;

import androidx.activity.OnBackPressedCallback;

public abstract class DeferredTask extends OnBackPressedCallback implements Runnable {

    public DeferredTask(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
        run();
    }
}
