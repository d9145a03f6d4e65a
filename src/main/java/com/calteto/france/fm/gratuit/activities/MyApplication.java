/*
 * Application object that holds the Volley request queue shared through addRequest and watches the
 * default network. Network changes are moved onto the main thread. setConnected then broadcasts
 * CONNECTIVITY_DISPO or CONNECTIVITY_LOST to the registered receivers. When the service's current
 * activity is a main or category screen, it also runs a ConnectivityCallback for that activity.
 */
package com.calteto.france.fm.gratuit.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;
import com.calteto.france.fm.gratuit.utilities.AppUtils;
import app.listeners.ConnectivityCallback;
import base.BaseActivity;

public class MyApplication extends Application {

    /**
     * Set to true in RadioPlayerService.onCreate and back to false in its onDestroy.
     */
    public static boolean isRunning = false;
    public static MyApplication instance;
    public RequestQueue requestQueue;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the queue and the callback exist, so getInstance returns this object
        // from here on and null before.
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Network callbacks arrive off the main thread; posting with zero delay moves the
                // broadcast and UI work onto it.
                AppUtils.runDelayed(() -> setConnected(true), 0);
            }

            @Override
            public void onLost(Network network) {
                AppUtils.runDelayed(() -> setConnected(false), 0);
            }
        });
    }

    public void addRequest(Request<?> request) {
        requestQueue.add(request);
    }

    public void setConnected(boolean connected) {
        sendBroadcast(new Intent(connected ? "CONNECTIVITY_DISPO" : "CONNECTIVITY_LOST"));
        Activity activity = RadioPlayerService.currentActivity;
        if (activity instanceof MainActivity || activity instanceof ActivityCategoryDetails) {
            // The last argument is 1 for MainActivity and 0 for ActivityCategoryDetails.
            new ConnectivityCallback((BaseActivity) activity, connected, activity instanceof MainActivity ? 1 : 0).onStep();
        }
    }
}
