/*
 * Runnable that, each time it runs, builds a SplashStepListener for the stored splash activity and
 * mode and calls its onStep.
 */
package tasks;

import app.listeners.SplashStepListener;
import com.calteto.france.fm.gratuit.activities.ActivitySplash;

public final class SplashTask implements Runnable {

    public final int mode;
    public final ActivitySplash splash;

    public SplashTask(int splashTime, int mode, ActivitySplash splash) {
        this.mode = mode;
        this.splash = splash;
    }

    @Override
    public void run() {
        new SplashStepListener(splash, mode).onStep();
    }
}
