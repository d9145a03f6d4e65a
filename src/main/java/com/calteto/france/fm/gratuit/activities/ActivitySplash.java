/*
 * Shows a loading splash, then either opens MainActivity at once or schedules a splash task. A
 * launch mode of 1 from the "i" intent extra goes straight to goToMain. Any other value picks a
 * random number from 1 to 50 and posts a SplashTask carrying it after 5000 ms. goToMain starts
 * MainActivity in a cleared task and finishes the splash.
 */
package com.calteto.france.fm.gratuit.activities;

import tasks.SplashTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.utilities.AppUtils;

import injection.AppInjector;

import base.BaseActivity;

import logging.ErrorLogger;

public class ActivitySplash extends BaseActivity {

    public static final int DEFAULT_LAUNCH_MODE = 0;
    public int launchMode = DEFAULT_LAUNCH_MODE;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend beyond the screen decorations, so the
        // splash can draw under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_splash);
        try {

            ProgressBar progressBar = findViewById(R.id.loading_bar);
            progressBar.setVisibility(View.VISIBLE);

            AppInjector.getInstance().inject(this);

            progressBar.setVisibility(View.VISIBLE);

            try {
                Intent intent = getIntent();
                // A missing extra yields DEFAULT_LAUNCH_MODE, which takes the delayed path.
                launchMode = intent.getIntExtra("i", DEFAULT_LAUNCH_MODE);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

            if (launchMode == 1) {
                goToMain();

            } else {
                // Random Duration Generated Here
                int min = 1;
                int max = 50;
                // Math.random() lies in [0, 1), so the result ranges from 1 to 50; for example,
                // 0.5 gives (int)(25 + 1) = 26.
                int randomSplashTime = (int) (Math.random() * max + min);

                // The 5000 ms delay is fixed; the random number only travels inside the task.
                AppUtils.runDelayed(new SplashTask(randomSplashTime, 3, this), 5000);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    @Override
    public final void onDestroy() {

        super.onDestroy();
    }


    public final void goToMain() {

        try {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TASK with NEW_TASK removes the splash and any older activities, so pressing
            // back in the main screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
