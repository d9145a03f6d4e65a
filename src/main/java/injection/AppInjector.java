/*
 * Shared injector that gives an activity a new SharedViewModel; each call creates a separate
 * instance.
 */
package injection;

import base.BaseActivity;
import viewmodel.SharedViewModel;

public final class AppInjector {

    public static final AppInjector INSTANCE = new AppInjector();

    public static AppInjector getInstance() {
        return INSTANCE;
    }

    public void inject(BaseActivity activity) {
        activity.viewModel = new SharedViewModel();
    }
}
