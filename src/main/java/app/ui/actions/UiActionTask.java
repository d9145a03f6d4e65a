/*
 * Runs one of several back or close actions on a UI object, chosen by the integer kind, when the
 * deferred task executes. The constructor stores the kind and target, and run casts the target to
 * the type that kind expects.
 */
package app.ui.actions;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.activities.ActivityCategoryDetails;
import com.calteto.france.fm.gratuit.activities.ActivitySearch;
import com.calteto.france.fm.gratuit.activities.MainActivity;
import com.calteto.france.fm.gratuit.activities.MyApplication;
import com.calteto.france.fm.gratuit.activities.RadioListActivity;

import java.util.ArrayList;

import base.DeferredTask;
import logging.ErrorLogger;

public final class UiActionTask extends DeferredTask {
    public final int kind;     // 0=stack back, 1=finish details, 2=clear search, 3=main back, other=finish list
    /**
     * Must match the type its kind casts to. A mismatch in kinds 0, 1, 3 or the default throws out
     * of run, since only case 2 casts inside its try.
     */
    public final Object target;

    public UiActionTask(int kind, Object target, boolean ordered) {
        // The ordered flag goes to the DeferredTask constructor unchanged.
        super(ordered);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // Flush pending work, then pop the stack or hand the back press on to the dispatcher.
                NavigationStack stack = (NavigationStack) target;
                // The busy flag is set before the branch, so it is set whether the stack resets or
                // dispatches.
                stack.setBusy(true);
                if (stack.state.empty) stack.reset();
                else stack.dispatcher.onBackPressed();
                break;
            }
            case 1: {
                ActivityCategoryDetails details = (ActivityCategoryDetails) target;
                // The flag is set before finish() is called, so code reading it during finishing
                // sees true.
                details.finishing = true;
                details.finish();
                break;
            }
            case 3: {
                MainActivity activity = (MainActivity) target;
                DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
                try {
                    // While the app-wide running flag is set, back exits the app without looking
                    // at the drawer or the stack.
                    if (MyApplication.isRunning) {
                        activity.finishApp();
                    } else {
                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawers();
                        } else {
                            // A non-empty current stack gets a new entry with -1 and 0 pushed. A
                            // null or empty list falls through to handleBack.
                            ArrayList entries = activity.navigation.currentStack().entries;
                            if (entries != null && entries.size() > 0) {
                                NavigationStack stack = activity.navigation.currentStack();
                                stack.push(new NavigationEntry(stack, -1, 0), false);
                            } else {
                                activity.handleBack();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Failures here are logged and swallowed, so run returns normally.
                    ErrorLogger.log(ex);
                }
                break;
            }
            case 2: {
                try {
                    // Text is cleared only when present, so an empty field is left untouched.
                    if (((ActivitySearch) target).searchInput.length() > 0)
                        ((ActivitySearch) target).searchInput.setText("");
                } catch (Exception ex) {
                    ErrorLogger.log(ex);
                }
                break;
            }
            // Any kind other than 0 to 3 treats the target as a list activity.
            default:
                ((RadioListActivity) target).finish();
                break;
        }
    }
}
