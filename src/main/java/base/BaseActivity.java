package base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;
import injection.AppInjector;
import viewmodel.SharedViewModel;

public class BaseActivity extends AppCompatActivity {

    public SharedViewModel viewModel;

    @Override
    protected void onDestroy() {
        if (RadioPlayerService.currentActivity == this) RadioPlayerService.currentActivity = null;
        super.onDestroy();
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public ActionBarCompat getActionBarCompat() {
        ActionBar bar = getSupportActionBar();
        return bar == null ? null : new ActionBarCompat(bar);
    }

    public SharedViewModel getSharedViewModel() {
        if (viewModel == null) AppInjector.getInstance().inject(this);
        return viewModel;
    }

    public static final class ActionBarCompat {

        public final ActionBar bar;

        public ActionBarCompat(ActionBar bar) {
            this.bar = bar;
        }

        public void resetDisplay() {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        public void setHomeButtonEnabled(boolean enabled) {
            bar.setHomeButtonEnabled(enabled);
        }

        public void hideTitle() {
            bar.setDisplayShowTitleEnabled(false);
        }

        public void setTitle(CharSequence title) {
            bar.setTitle(title);
        }
    }
}
