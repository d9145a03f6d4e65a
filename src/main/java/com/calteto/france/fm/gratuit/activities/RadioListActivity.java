/*
 * Shows the radios of one playlist chosen by the "radioId" extra, with the "radioName" extra as
 * the toolbar title. onCreate sets up the toolbar and adapter, calls loadRadios, then attaches
 * swipe-to-refresh with an action carrying the same id. loadRadios builds the getall endpoint URL
 * from the decoded base URL and API key and adds a RadioRequest to the application's request
 * queue, with RadioListener instances as its callbacks. A shared view model is observed here and
 * reset on up navigation.
 */
package com.calteto.france.fm.gratuit.activities;

import requests.RadioRequest;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import config.ApiConfig;

import listeners.RadioListener;

import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;
import com.calteto.france.fm.gratuit.utilities.encode.Decode;

import adapters.RadioListAdapter;

import injection.AppInjector;

import base.BaseActivity;

import viewmodel.SharedViewModel;

import java.util.ArrayList;
import java.util.Objects;

import colors.ColorHelper;

import app.ui.actions.UiActionTask;

import actions.ActivityAction;

import logging.ErrorLogger;

public class RadioListActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;
    public final String TAG = this.getClass().getName();
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public ArrayList radios;
    public RadioListAdapter radioListAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public SharedViewModel sharedViewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_list);

        toolbar = findViewById(R.id.toolbar);

        try {

            AppInjector.getInstance().inject(this);
            Intent intent = getIntent();
            // A missing extra gives null, which string concatenation turns into "null" in the
            // request URL.
            String id = intent.getStringExtra("radioId");

            String radioName = intent.getStringExtra("radioName");

            toolbar.setTitle(radioName);
            toolbar.setTitleTextColor(ColorHelper.getColor(this, R.color.md_white_1000));
            setSupportActionBar(toolbar);
            // Throws if setSupportActionBar produced no action bar; the failure is logged and the rest of
            // setup is skipped.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            // The action bar is already known to be non-null from the requireNonNull call above.
            getSupportActionBar().setHomeButtonEnabled(true);

            recyclerView = findViewById(R.id.review_page_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // get all radios
            radioListAdapter = new RadioListAdapter(this, new ArrayList());
            recyclerView.setAdapter(radioListAdapter);

            // The first load runs on create; swipe-to-refresh repeats it through the action built
            // with the same id.
            loadRadios(id);

            swipeRefresh = findViewById(R.id.swipe_refresh_layout);
            swipeRefresh.setColorSchemeResources(R.color.md_amber_600, R.color.md_lime_900, R.color.md_green_500);
            swipeRefresh.setOnRefreshListener(new ActivityAction(18, this, id));

            // Item clicks go to a RadioListener bound to this activity.
            radioListAdapter.onItemClickListener = new RadioListener(this);


            sharedViewModel = getSharedViewModel();
            sharedViewModel.observe(this, new UiActionTask(4, this, true));

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Stores this activity in the service's static field, replacing any activity that resumed
        // earlier.
        RadioPlayerService.currentActivity = this;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The shared view model is reset before the default up navigation runs.
        sharedViewModel.reset();
        return super.onSupportNavigateUp();
    }

    public final void loadRadios(String playListId) {
        try {
            String baseUrl = Decode.decode(ApiConfig.BASE_URL);

            String apiKey = Decode.decode(ApiConfig.API_KEY);

            // The id and key are concatenated without URL encoding; for example, id 7 gives
            // "...getall/?&id=7&X-API-KEY=" followed by the key.
            String url = baseUrl + "index.php/endpoint/radio/getall/?&id=" + playListId + "&X-API-KEY=" + apiKey;
            // radios is replaced with an empty list on every load.
            radios = new ArrayList();

            // Two separate RadioListener instances, both bound to this activity, are passed as the
            // request's callbacks.
            RadioRequest jsonRequest = new RadioRequest(url,
                    new RadioListener(this),
                    new RadioListener(this));

            // The request is added to the application's request queue rather than run here.
            MyApplication.getInstance().addRequest(jsonRequest);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }




}
