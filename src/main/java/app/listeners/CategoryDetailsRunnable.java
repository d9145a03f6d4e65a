/*
 * Runnable that, when run on whichever thread or handler it is posted to, asks the held category
 * details screen to load its details.
 */
package app.listeners;

import com.calteto.france.fm.gratuit.activities.ActivityCategoryDetails;

public final class CategoryDetailsRunnable implements Runnable {

    public final int mode;

    public final ActivityCategoryDetails details;

    public CategoryDetailsRunnable(ActivityCategoryDetails details, int mode) {
        this.mode = mode;
        this.details = details;
    }

    @Override
    public final void run() {
        details.loadDetails();
    }
}
