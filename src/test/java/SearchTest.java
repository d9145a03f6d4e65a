import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.activities.ActivitySearch;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    static ActivitySearch search(String text) throws InterruptedException {
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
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
        activity.searchInput.setText("jazz");
        activity.findViewById(R.id.btn_retry).performClick();
        await(() -> activity.resultsList.getChildCount() > 0);
        assertEquals(2, activity.resultsList.getChildCount());
        assertEquals("Smooth Jazz", row(activity.resultsList, 1));
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void blankInputAsksForTextAndClearAndHomeClearIt() {
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        activity.searchInput.setText("  ");
        activity.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Enter text to search please", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        activity.clearButton.performClick();
        assertEquals(View.GONE, activity.clearButton.getVisibility());
        activity.searchInput.setText("pop");
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals("", activity.searchInput.getText().toString());
    }

    @Test
    public void tapPlaysStationAndButtonsPauseAndResume() throws Exception {
        ServiceController<RadioPlayerService> service = Robolectric.buildService(RadioPlayerService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RadioPlayerService.class), service.get().onBind(null));
        ActivitySearch activity = search("jazz");
        activity.resultsList.getChildAt(1).performClick();
        assertEquals(RadioPlayerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals("Smooth Jazz", activity.stationName.getText().toString());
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
        activity.resultsList.getChildAt(0).performLongClick();
        activity.resultsList.getChildAt(0).performLongClick();
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        try (Cursor cursor = activity.databaseHandler.getReadableDatabase().rawQuery("SELECT name FROM favorites", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Rock One", cursor.getString(0));
            assertEquals(1, cursor.getCount());
        }
    }
}
