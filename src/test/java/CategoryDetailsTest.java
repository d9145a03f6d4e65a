import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calteto.france.fm.gratuit.activities.ActivityCategoryDetails;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class CategoryDetailsTest extends AppTestBase {

    static ActivityCategoryDetails details(String id) throws InterruptedException {
        ActivityCategoryDetails details = open(ActivityCategoryDetails.class, id);
        await(() -> details.loadingBar.getVisibility() == View.GONE);
        return details;
    }

    @Test
    public void listsStationsOrEmptyViewAndBackFinishes() throws Exception {
        assertEquals(View.VISIBLE, details("5").emptyView.getVisibility());
        ActivityCategoryDetails details = details("1");
        assertEquals(2, details.radioAdapter.getItemCount());
        assertEquals(View.GONE, details.emptyView.getVisibility());
        details.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(details.finishing && details.isFinishing());
    }

    static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        idle(10);
    }

    @Test
    public void playerBroadcastsFlipTheBarButtons() throws Exception {
        ActivityCategoryDetails details = details("1");
        RadioPlayerService.currentRadio = details.radioAdapter.items.get(0);
        broadcast("PLAYING_RADIO");
        assertEquals(View.VISIBLE, details.pauseButton.getVisibility());
        assertEquals("Pop Hits", details.stationName.getText().toString());
        broadcast("PAUSED_RADIO");
        assertEquals(View.VISIBLE, details.playButton.getVisibility());
        assertEquals(View.GONE, details.pauseButton.getVisibility());
    }

    @Test
    public void connectionLossShowsEmptyViewAndReturnReloads() throws Exception {
        ActivityCategoryDetails details = details("1");
        network(false);
        assertEquals(View.VISIBLE, details.emptyView.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("internet").get(0).msg.contains("No internet"));
        network(true);
        assertEquals(View.VISIBLE, details.loadingBar.getVisibility());
        await(() -> details.loadingBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, details.emptyView.getVisibility());
    }
}
