import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calteto.france.fm.gratuit.activities.RadioListActivity;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;

import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import actions.ActivityAction;

public class RadioListTest extends AppTestBase {

    @Test
    public void listsPlaylistAndRefreshShowsChangedData() throws Exception {
        RadioListActivity activity = open(RadioListActivity.class, "4");
        await(() -> activity.recyclerView.getChildCount() == 2);
        assertEquals("List 4", activity.toolbar.getTitle().toString());
        assertEquals("Smooth Jazz", row(activity.recyclerView, 1));
        Files.writeString(DATA, "8;4;Late Jazz;jazz.png;/late\n", StandardOpenOption.APPEND);
        activity.swipeRefresh.setRefreshing(true);
        new ActivityAction(18, activity, "4").onRefresh();
        await(() -> activity.recyclerView.getChildCount() == 3);
        assertEquals("Late Jazz", row(activity.recyclerView, 2));
        assertFalse(activity.swipeRefresh.isRefreshing());
    }

    @Test
    public void refusedKeyEndsSpinnerWithMessageAndNoRows() throws Exception {
        stub.stop(0);
        stub = RadioApiStub.start(8089, "another-key", DATA);
        RadioListActivity activity = open(RadioListActivity.class, "4");
        activity.swipeRefresh.setRefreshing(true);
        await(() -> !activity.swipeRefresh.isRefreshing());
        assertEquals("The request failed", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.radioListAdapter.getItemCount());
    }

    @Test
    public void tapPlaysStationAndUpFinishes() throws Exception {
        RadioListActivity activity = open(RadioListActivity.class, "2");
        await(() -> activity.recyclerView.getChildCount() == 1);
        activity.recyclerView.getChildAt(0).performClick();
        assertEquals("Rock One", RadioPlayerService.currentRadio.name);
        activity.onSupportNavigateUp();
        assertTrue(activity.isFinishing());
    }
}
