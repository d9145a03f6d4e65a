/*
 * Posts a runnable to the main thread's looper after the given delay; with 0 it still runs on a
 * later pass of the main loop, not inline.
 */
package com.calteto.france.fm.gratuit.utilities;

import android.os.Handler;
import android.os.Looper;

public final class AppUtils {

    public static void runDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
