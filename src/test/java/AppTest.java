/*
 * Robolectric tests that run the app's screens and player service against a local HTTP server on
 * port 8089 with key demo-key, which answers from a CSV copy under target so a test can append
 * stations. Most tests act on a view, then advance the main looper with idle, or poll with await
 * until the server's reply shows in the UI. Static player state is reset before each test and the
 * server is stopped after it, which frees the port for the next start.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.activities.*;
import com.calteto.france.fm.gratuit.models.Radio;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import actions.ActivityAction;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The copy is overwritten before each test, so the row appended by the playlist test never
     * reaches the next test or stubs/stations.csv.
     */
    static final Path DATA = Path.of("target/stations.csv");
    HttpServer stub;

    @Before
    public void startStub() throws Exception {
        Files.copy(Path.of("stubs/stations.csv"), DATA, StandardCopyOption.REPLACE_EXISTING);
        // The server compares the X-API-KEY query value with this key and answers 403 on a
        // mismatch; the refused-key test relies on that by restarting it with another key.
        stub = RadioApiStub.start(8089, "demo-key", DATA);
        // These fields are static and would otherwise carry over between tests in the same JVM;
        // the chained assignment sets both flags to false.
        RadioPlayerService.currentRadio = null;
        RadioPlayerService.playing = MyApplication.isRunning = false;
    }

    @After
    public void stopStub() {
        // A zero delay closes the listener at once, so the next test can bind port 8089 again.
        stub.stop(0);
    }

    /**
     * radioName is "List " plus the id, which is why the playlist test expects the toolbar title
     * "List 4"; setup takes the activity through create, start and resume.
     */
    static <T extends Activity> T open(Class<T> type, String id) {
        return Robolectric.buildActivity(type, new Intent().putExtra("radioId", id).putExtra("radioName", "List " + id)).setup().get();
    }

    /**
     * Each round sleeps 5 ms of real time so the server thread can answer, then advances the main
     * looper 20 ms so posted callbacks run; after 400 rounds it returns without failing, and the
     * caller's assertions report the timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            idle(20);
        }
    }

    /**
     * Runs every main-looper task that falls due within the next millis of the shadow clock,
     * advancing that clock.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * getChildAt takes a laid-out child view rather than an adapter position, so the rows must
     * already be attached.
     */
    static String row(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.radio_name)).getText().toString();
    }

    /**
     * Fakes a connectivity change by calling each callback registered with the shadow
     * ConnectivityManager, passing a null Network, then idles so the UI work they post runs.
     */
    static void network(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (connected) callback.onAvailable(null);
            else callback.onLost(null);
        }
        idle(10);
    }

    /**
     * Broadcasts sent through the application, oldest first, so the last element is the newest.
     */
    static List<Intent> sent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    /**
     * A null intent gives null, so an assertion on a missing activity or service fails on the
     * value instead of throwing.
     */
    static String next(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // The start (README): the launcher, then the screen it opens, printed
    @Test
    public void start() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Nothing may start by 4900 ms but something must by 5000 ms, which pins the splash delay
        // inside that 100 ms window.
        idle(4900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Starts whichever class the splash asked for, with its intent, so the test follows the
        // real route rather than assuming MainActivity.
        Activity main = Robolectric.buildActivity(Class.forName(next(next)).asSubclass(Activity.class), next).setup().get();
        ListView list = main.findViewById(R.id.main_list);
        System.out.println("Screen: " + main.getLocalClassName());
        for (int i = 0; i < list.getCount(); i++) System.out.println("  " + list.getItemAtPosition(i));
        assertEquals(MainActivity.class, main.getClass());
        // With extra i set to 1, MainActivity must already have been started, before any clock
        // advance.
        splash = Robolectric.buildActivity(ActivitySplash.class, new Intent().putExtra("i", 1)).setup().get();
        assertEquals(MainActivity.class.getName(), next(shadowOf(splash).getNextStartedActivity()));
    }

    // Main screen
    static void settle(DrawerLayout drawer) {
        // 60 rounds of computeScroll, each followed by 16 ms of looper time (about 960 ms in all),
        // let the drawer's open or close animation finish before isDrawerOpen is read.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            idle(16);
        }
    }

    @Test
    public void backClosesDrawerThenPopsPageThenAsksToLeave() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        idle(100);
        ((ListView) main.findViewById(R.id.drawer_list)).performItemClick(null, 0, 0);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        // The first back press only closes the drawer and keeps page 1; the second returns to page
        // 0 without a dialog; only the third, on page 0, shows the leave dialog.
        main.getOnBackPressedDispatcher().onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(1, main.page);
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, main.page);
        assertNull(ShadowDialog.getLatestDialog());
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    static void lostAndClick(int button) {
        // Expects the loss to open an AlertDialog, which must be the latest dialog for its button
        // to be clicked.
        network(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(10);
    }

    @Test
    public void connectionLossShowsOverlayThroughDialogAndReturnHidesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showPage(1);
        // The negative button keeps the current page with the overlay shown; a restored network
        // hides it; the positive button also shows the overlay but returns to page 0.
        lostAndClick(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, main.overlay.getVisibility());
        assertEquals(1, main.page);
        network(true);
        assertEquals(View.GONE, main.overlay.getVisibility());
        lostAndClick(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, main.overlay.getVisibility());
        assertEquals(0, main.page);
    }

    // Search, and playing a station from it
    static ActivitySearch search(String text) throws InterruptedException {
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        // The search editor action starts the query; await then waits for the loading bar to hide
        // and a row to appear, or simply runs out when no row ever appears.
        activity.searchInput.setText(text);
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> activity.loadingBar.getVisibility() == View.GONE && activity.resultsList.getChildCount() > 0);
        return activity;
    }

    @Test
    public void noMatchShowsEmptyStateWhoseRetryListsMatches() throws Exception {
        ActivitySearch activity = search("zzz");
        View empty = activity.findViewById(R.id.search_empty_state_layout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Retry searches with whatever the input holds at that moment, so the text is changed to
        // jazz first.
        activity.searchInput.setText("jazz");
        activity.findViewById(R.id.btn_retry).performClick();
        await(() -> activity.resultsList.getChildCount() > 0);
        assertEquals("Smooth Jazz", row(activity.resultsList, 1));
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void blankInputAsksForTextAndClearAndHomeClearIt() {
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        // Two spaces are rejected as blank, yet the clear button shows because the raw text has
        // length 2.
        activity.searchInput.setText("  ");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter text to search please", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        activity.clearButton.performClick();
        assertEquals(View.GONE, activity.clearButton.getVisibility());
        activity.searchInput.setText("pop");
        // The toolbar home item also empties the input.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals("", activity.searchInput.getText().toString());
    }

    @Test
    public void tapPlaysStationAndButtonsPauseAndResume() throws Exception {
        // Registering this service's binder makes any bindService call for RadioPlayerService
        // connect to this instance.
        ServiceController<RadioPlayerService> service = Robolectric.buildService(RadioPlayerService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RadioPlayerService.class), service.get().onBind(null));
        ActivitySearch activity = search("jazz");
        activity.resultsList.getChildAt(1).performClick();
        assertEquals(RadioPlayerService.class.getName(), next(shadowOf(activity).getNextStartedService()));
        assertEquals("Smooth Jazz", activity.stationName.getText().toString());
        // startCommand with flags 0 and start id 1 delivers the start the activity requested,
        // which sets up the static player whose playWhenReady the buttons then toggle.
        service.startCommand(0, 1);
        idle(10);
        activity.pauseButton.performClick();
        assertFalse(RadioPlayerService.player.getPlayWhenReady());
        activity.playButton.performClick();
        assertTrue(RadioPlayerService.player.getPlayWhenReady());
        service.destroy();
    }

    @Test
    public void longPressKeepsStationOnceInFavourites() throws Exception {
        ActivitySearch activity = search("rock");
        // The same row is long-pressed twice; group_concat would read "Rock One,Rock One" had the
        // second press inserted again, so a single name shows the station is kept once while the
        // toast still says "Added to favourites".
        activity.resultsList.getChildAt(0).performLongClick();
        activity.resultsList.getChildAt(0).performLongClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals("Rock One", DatabaseUtils.stringForQuery(activity.databaseHandler.getReadableDatabase(),
                "SELECT group_concat(name) FROM favorites", null));
    }

    // Radio list of a playlist
    @Test
    public void listsPlaylistRefreshesPlaysAndUpFinishes() throws Exception {
        RadioListActivity activity = open(RadioListActivity.class, "4");
        await(() -> activity.recyclerView.getChildCount() == 2);
        assertEquals("List 4", activity.toolbar.getTitle().toString());
        assertEquals("Smooth Jazz", row(activity.recyclerView, 1));
        // The row follows id;playlist id;name;logo;stream path, so station 8 joins playlist 4 and
        // its stream becomes the request's Host followed by /late.
        Files.writeString(DATA, "8;4;Late Jazz;jazz.png;/late\n", StandardOpenOption.APPEND);
        // Refreshing is set first so the later assertion can see the reload switch it off;
        // onRefresh is called directly in place of a swipe.
        activity.swipeRefresh.setRefreshing(true);
        new ActivityAction(18, activity, "4").onRefresh();
        await(() -> activity.recyclerView.getChildCount() == 3);
        assertEquals("Late Jazz", row(activity.recyclerView, 2));
        assertFalse(activity.swipeRefresh.isRefreshing());
        activity.recyclerView.getChildAt(2).performClick();
        // A tap plays the station by making it the service's static current radio.
        assertEquals("Late Jazz", RadioPlayerService.currentRadio.name);
        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedKeyEndsSpinnerWithMessageAndNoRows() throws Exception {
        // A different key on the same port makes every API call from the app get an empty 403; the
        // reassigned field lets @After stop this server.
        stub.stop(0);
        stub = RadioApiStub.start(8089, "another-key", DATA);
        RadioListActivity activity = open(RadioListActivity.class, "4");
        activity.swipeRefresh.setRefreshing(true);
        new ActivityAction(18, activity, "4").onRefresh();
        await(() -> !activity.swipeRefresh.isRefreshing());
        assertEquals("The request failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.radioListAdapter.getItemCount());
    }

    // Category details
    static ActivityCategoryDetails details(String id) throws InterruptedException {
        ActivityCategoryDetails details = open(ActivityCategoryDetails.class, id);
        // Waits only for the loading bar, since a category with no stations adds no rows to wait
        // for.
        await(() -> details.loadingBar.getVisibility() == View.GONE);
        return details;
    }

    @Test
    public void listsStationsOrEmptyViewAndBackFinishes() throws Exception {
        // Id 5 must give no stations and show the empty view; id 1 must give two stations and hide
        // it.
        assertEquals(View.VISIBLE, details("5").emptyView.getVisibility());
        ActivityCategoryDetails details = details("1");
        assertEquals(2, details.radioAdapter.getItemCount());
        assertEquals(View.GONE, details.emptyView.getVisibility());
        details.getOnBackPressedDispatcher().onBackPressed();
        // Back must set the screen's own finishing flag as well as finish the activity.
        assertTrue(details.finishing && details.isFinishing());
    }

    @Test
    public void playerAndConnectionBroadcastsReachTheScreen() throws Exception {
        ActivityCategoryDetails details = details("1");
        // The first listed station becomes the current radio so the receiver has a name to show.
        RadioPlayerService.currentRadio = details.radioAdapter.items.get(0);
        // Broadcasts are handled on the main looper, so each send is followed by an idle before
        // the views are read.
        details.sendBroadcast(new Intent("PLAYING_RADIO"));
        idle(10);
        assertEquals(View.VISIBLE, details.pauseButton.getVisibility());
        assertEquals("Pop Hits", details.stationName.getText().toString());
        details.sendBroadcast(new Intent("PAUSED_RADIO"));
        idle(10);
        assertEquals(View.VISIBLE, details.playButton.getVisibility());
        assertEquals(View.GONE, details.pauseButton.getVisibility());
        // Losing the network shows the empty view and logs a "No internet" message under tag
        // internet; regaining it reloads, hence the await for the empty view to hide.
        network(false);
        assertEquals(View.VISIBLE, details.emptyView.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("internet").get(0).msg.contains("No internet"));
        network(true);
        await(() -> details.emptyView.getVisibility() == View.GONE);
        assertEquals(View.GONE, details.emptyView.getVisibility());
    }

    // Player service
    @Test
    public void servicePlaysPausesAndStopsWithBroadcasts() throws Exception {
        // JSON holding only a stream URL on the local server is enough for the service to build
        // its media item.
        RadioPlayerService.currentRadio = new Radio(new JSONObject("{\"stream\":\"http://localhost:8089/pop\"}"));
        // startCommand(0, 1) loads that URL with playWhenReady set; PLAYING_RADIO may sit among
        // other broadcasts, hence anyMatch.
        ServiceController<RadioPlayerService> service = Robolectric.buildService(RadioPlayerService.class).create().startCommand(0, 1);
        assertEquals("http://localhost:8089/pop", RadioPlayerService.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(RadioPlayerService.player.getPlayWhenReady() && RadioPlayerService.isPlaying());
        assertTrue(sent().stream().anyMatch(i -> i.getAction().equals("PLAYING_RADIO")));
        service.get().pause();
        // After pause and after destroy the newest broadcast names the new state, and destroy also
        // sets the static player to null.
        assertEquals("PAUSED_RADIO", sent().get(sent().size() - 1).getAction());
        service.destroy();
        assertEquals("STOPPED_RADIO", sent().get(sent().size() - 1).getAction());
        assertNull(RadioPlayerService.player);
    }
}
