/*
 * Base activity that clears RadioPlayerService's current-activity reference on destroy and creates
 * the shared view model through AppInjector on first request.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;
import injection.AppInjector;
import viewmodel.SharedViewModel;

public class BaseActivity extends AppCompatActivity {

    public SharedViewModel viewModel;

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points here, so a newer activity that has
        // taken over stays registered.
        if (RadioPlayerService.currentActivity == this) RadioPlayerService.currentActivity = null;
        super.onDestroy();
    }

    public SharedViewModel getSharedViewModel() {
        if (viewModel == null) AppInjector.getInstance().inject(this);
        return viewModel;
    }
}
