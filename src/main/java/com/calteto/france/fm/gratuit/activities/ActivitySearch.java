/*
 * Lets the user search for radio stations, lists the matches, and controls playback of the current
 * station through a bound player service. onCreate wires up the views, the text watcher, the
 * editor action listener, and two broadcast receivers for "PLAYING_RADIO" and "STOPPED_RADIO".
 * performSearch empties the list, shows the loading bar and posts a delayed action that carries
 * the trimmed query. togglePlayback starts and binds the service when playerService is null, and
 * bindRequested records that so onDestroy unbinds only after a bind. onResume stores this activity
 * in the service's static field and redraws the now-playing bar while playback runs.
 */
package com.calteto.france.fm.gratuit.activities;

import actions.ActivityAction;

import navigation.NavigationHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.ActionClickListener;
import listeners.EditorActionListener;
import listeners.PlaybackReceiver;
import listeners.RadioActionListener;

import app.ui.actions.UiActionTask;

import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.models.Radio;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;
import com.calteto.france.fm.gratuit.utilities.AppUtils;
import com.calteto.france.fm.gratuit.utilities.Constants;
import com.calteto.france.fm.gratuit.utilities.DatabaseHandler;
import com.calteto.france.fm.gratuit.utilities.StoreUserData;

import watchers.SearchTextWatcher;

import adapters.RadioAdapter;

import base.BaseActivity;

import java.util.ArrayList;

import logging.ErrorLogger;

import imaging.ImageLoader;
import imaging.ImageRequest;

import connections.PlayerServiceConnection;

import widgets.MessageBar;

public class ActivitySearch extends BaseActivity implements View.OnClickListener {

    public static final int STATE_IDLE = 0;
    public final String TAG = getClass().getName();
    public RecyclerView resultsList;
    public ProgressBar loadingBar;
    public ImageButton playButton;
    public ImageButton pauseButton;
    public LinearLayout playerLayout;
    public ImageView stationLogo;
    public TextView stationName;
    public RadioAdapter radioAdapter;
    /**
     * These are built with modes 0 and 1, registered in onCreate for "STOPPED_RADIO" and
     * "PLAYING_RADIO" respectively, and both unregistered in onDestroy.
     */
    public final PlaybackReceiver stopReceiver = new PlaybackReceiver(this, 0);
    public final PlaybackReceiver startReceiver = new PlaybackReceiver(this, 1);
    public ImageButton clearButton;
    public DatabaseHandler databaseHandler;
    public View contentView;
    public final SearchTextWatcher searchTextWatcher = new SearchTextWatcher(this, 1);
    public EditText searchInput;
    public CharSequence lastQuery = null;
    /**
     * Set each time bindService is called; onDestroy checks it because unbinding a connection that
     * was never bound throws IllegalArgumentException.
     */
    public boolean bindRequested = false;
    /**
     * togglePlayback treats null here as meaning the service must be started and bound.
     */
    public RadioPlayerService playerService;
    public StoreUserData userData;
    public NavigationHelper navigationHelper;

    /**
     * Runs both on changes to the shared view model observed in onCreate and directly when the
     * home button is selected.
     */
    public final UiActionTask clearSearchTask = new UiActionTask(2, this, true);

    /**
     * Every bindService call and the guarded unbindService call in onDestroy use this same
     * connection.
     */
    public final PlayerServiceConnection serviceConnection = new PlayerServiceConnection(5, this);

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {

        // Only the play and pause buttons reach here, because showNowPlaying registers this
        // activity as their listener.
        switch (view.getId()) {
            case R.id.play_button:
                // The buttons are swapped right after regardless of what the service does.
                togglePlayback(true);
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                break;
            case R.id.pause_button:
                // The pause path swaps the buttons back, and togglePlayback may set the same
                // visibilities again.
                togglePlayback(false);
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        try {
            // The root content view is kept as the anchor for the message bar shown by
            // performSearch.
            contentView = findViewById(android.R.id.content);
            userData = new StoreUserData(this);
            databaseHandler = new DatabaseHandler(this);
            // RECEIVER_NOT_EXPORTED means only this app's broadcasts reach these receivers; both
            // must be unregistered in onDestroy.
            registerReceiver(stopReceiver, new IntentFilter("STOPPED_RADIO"), RECEIVER_NOT_EXPORTED);
            registerReceiver(startReceiver, new IntentFilter("PLAYING_RADIO"), RECEIVER_NOT_EXPORTED);

            playButton = findViewById(R.id.play_button);
            pauseButton = findViewById(R.id.pause_button);


            playerLayout = findViewById(R.id.playing_layout);


            // search input
            searchInput = findViewById(R.id.search_view_input);
            clearButton = findViewById(R.id.search_view_clear);
            clearButton.setVisibility(View.GONE);

            loadingBar = findViewById(R.id.loading_bar);

            // results recycler view
            resultsList = findViewById(R.id.search_view_results);
            resultsList.setLayoutManager(new LinearLayoutManager(this));
            // With a fixed size, RecyclerView does not re-measure itself when the adapter's
            // contents change.
            resultsList.setHasFixedSize(true);

            // adapt key typed event
            searchInput.addTextChangedListener(searchTextWatcher);

            // The adapter starts with an empty list; performSearch replaces its items before each
            // query.
            radioAdapter = new RadioAdapter(this, resultsList, new ArrayList<>());
            resultsList.setAdapter(radioAdapter);

            clearButton.setOnClickListener(new ActionClickListener(this, 0));
            searchInput.setOnEditorActionListener(new EditorActionListener(this));

        } catch (Exception e) {
            ErrorLogger.log(e);
        }


        try {
            // item click and long-click handlers
            radioAdapter.onItemClickListener = new RadioActionListener(this, 0);

            radioAdapter.onItemLongClickListener = new RadioActionListener(this, 1);


            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // getSupportActionBar can return null, so the toolbar setup is guarded.
            if (getSupportActionBar() != null) {
                try {

                    getSupportActionBar().setHomeButtonEnabled(true);
                    // Title display is turned off and the title emptied, so the toolbar shows no
                    // title text.
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                    getSupportActionBar().setTitle("");

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

            }

            getSharedViewModel().observe(this, clearSearchTask);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

    }


    @Override
    public final void onDestroy() {

        try {


            // Receivers are released first, then the connection, then the service is stopped, so
            // playback ends with this screen.
            unregisterReceiver(startReceiver);
            unregisterReceiver(stopReceiver);
            if (bindRequested) unbindService(serviceConnection);
            // Called even when the service was never started; stopService then has nothing to
            // stop.
            stopService(new Intent(this, RadioPlayerService.class));

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // super.onDestroy sits outside the try, so it is reached even when an unregister call
        // throws.
        super.onDestroy();
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button runs clearSearchTask directly instead of navigating up, and
                // returning true consumes the event.
                clearSearchTask.run();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public final void onResume() {


        try {
            // Replaces whichever activity resumed before; it is set before the playing check, so
            // it stays current even when nothing plays.
            RadioPlayerService.currentActivity = this;

            if (RadioPlayerService.isPlaying()) {
                showNowPlaying();
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        super.onResume();
    }

    public final void showNowPlaying() {


        // Read before the try; if no station is current, radio is null and building the logo URL
        // throws, which is logged and leaves the bar's visibility unchanged.
        Radio radio = RadioPlayerService.currentRadio;

        try {


            stationLogo = findViewById(R.id.playerRadioImage);
            stationName = findViewById(R.id.playerRadioName);

            // Listeners are attached here rather than in onCreate, so the buttons respond only
            // once the bar has been shown.
            playButton.setOnClickListener(this);
            pauseButton.setOnClickListener(this);


            // The logo name is appended under "/upload/"; for example, logo "a.png" gives BASE_URL
            // + "/upload/a.png".
            String url = Constants.BASE_URL + "/upload/" + radio.logo;

            ImageRequest request = ImageLoader.getInstance().load(url);
            // The app logo is shown in the image view while the station logo loads.
            request.placeholderResId = R.drawable.logo;
            request.into(stationLogo);


            stationName.setText(radio.name);

            playerLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    /**
     * Picks one of several paths. When Constants.ENABLED is false, every call just starts and
     * binds the service. Otherwise, play resumes a held service that reports playing, restarts a
     * held but idle player through setPlayWhenReady with status "Playing", or starts and binds
     * when no service is held. Pause pauses a playing service and otherwise starts and binds it,
     * showing the play button in both cases.
     */
    public final void togglePlayback(boolean play) {

        try {

            if (Constants.ENABLED) {
                if (play) {
                    // isPlaying reads the service's static state, not the held instance, so the
                    // instance and the static flag are checked together.
                    if (playerService != null && RadioPlayerService.isPlaying()) {

                        playerService.resume();

                    } else if (playerService != null && !RadioPlayerService.isPlaying()) {

                        RadioPlayerService.player.setPlayWhenReady(true);
                        playerService.updateStatus("Playing");

                    } else if (playerService == null) {
                        // startService keeps the service running beyond the binding, and
                        // BIND_AUTO_CREATE creates it if needed; the connection supplies the
                        // instance later.
                        Intent intent = new Intent(this, RadioPlayerService.class);
                        startService(intent);
                        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        bindRequested = true;
                    }
                } else {
                    if (playerService != null && RadioPlayerService.isPlaying()) {
                        playerService.pause();
                        playerLayout.setVisibility(View.VISIBLE);

                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);

                    } else {

                        // Pausing while nothing is playing still starts and binds the service, so
                        // a later play has an instance to work with.
                        Intent intent = new Intent(this, RadioPlayerService.class);
                        startService(intent);
                        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        bindRequested = true;

                        playerLayout.setVisibility(View.VISIBLE);
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                }
            } else {
                // With the flag off, play and pause behave the same.
                Intent intent = new Intent(this, RadioPlayerService.class);
                startService(intent);
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                bindRequested = true;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Resets the empty-state and hint layouts, then branches on the query. A non-empty trimmed
     * query empties the list, shows the loading bar and schedules the search action 250 ms later;
     * an empty query only shows a message bar.
     */
    public final void performSearch() {

        // Hides the empty-state layout and shows the list before the query is checked.
        showEmptyState("", false);
        View view = findViewById(R.id.search_hint_layout);

        TextView emptyStateTitle = findViewById(R.id.search_empty_state_title);

        emptyStateTitle.setText(R.string.start_type_search);

        resultsList.setVisibility(View.VISIBLE);

        view.setVisibility(View.GONE);

        try {

            // Trimming means input made only of spaces counts as empty; for example, "  " becomes
            // "" and takes the message path.
            String query = searchInput.getText().toString().trim();

            if (!query.isEmpty()) {

                // A fresh list replaces the old results, so earlier matches disappear before the
                // delayed search returns.
                radioAdapter.items = new ArrayList<>();
                radioAdapter.refresh();

                loadingBar.setVisibility(View.VISIBLE);

                // The action receives this activity and the query and runs 250 ms later.
                AppUtils.runDelayed(new ActivityAction(16, this, query), 250);
            } else {
                MessageBar.make(contentView, getResources().getString(R.string.enter_text_to_search_please), -1).show();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


    /**
     * Writes msg into the empty-state text. When drop is true the list is hidden and the
     * empty-state layout shown; when false the reverse.
     */
    public final void showEmptyState(String msg, boolean drop) {

        try {
            View view = findViewById(R.id.search_empty_state_layout);

            TextView emptyStateMsg = findViewById(R.id.search_empty_state_msg);
            emptyStateMsg.setText(msg);

            if (drop) {
                resultsList.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            } else {
                resultsList.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }
            // setOnClickListener replaces the previous listener, so repeated calls do not stack
            // retry handlers.
            findViewById(R.id.btn_retry).setOnClickListener(new ActionClickListener(this, 1));
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }


}
