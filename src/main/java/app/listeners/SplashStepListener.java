/*
 * Step callback that, when its step fires, moves the splash screen on to the main screen by
 * calling goToMain on the held splash activity.
 */
package app.listeners;

import com.calteto.france.fm.gratuit.activities.ActivitySplash;

public final class SplashStepListener implements callbacks.StepListener {

    public final int mode;

    public final ActivitySplash splash;

    public SplashStepListener(ActivitySplash splash, int mode) {
        this.mode = mode;
        this.splash = splash;
    }

    @Override
    public final void onStep() {
        splash.goToMain();
    }
}
