/*
 * observe stores the owner and adds task as a back callback bound to the owner's lifecycle; reset
 * then fires a back press through that owner's dispatcher, so observe must come first.
 */
package viewmodel;

import base.BaseActivity;
import base.DeferredTask;

public final class SharedViewModel {

    public BaseActivity owner;

    public void observe(BaseActivity owner, DeferredTask task) {
        this.owner = owner;
        owner.getOnBackPressedDispatcher().addCallback(owner, task);
    }

    public void reset() {
        owner.getOnBackPressedDispatcher().onBackPressed();
    }
}
