import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.activities.ActivitySplash;
import com.calteto.france.fm.gratuit.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashMainTest extends AppTestBase {

    static String nextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashOpensMainAfterDelayOrAtOnceWithExtra() {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        idle(4900);
        assertNull(nextActivity());
        idle(100);
        assertEquals(MainActivity.class.getName(), nextActivity());
        Robolectric.buildActivity(ActivitySplash.class, new Intent().putExtra("i", 1)).setup();
        assertEquals(MainActivity.class.getName(), nextActivity());
    }

    static void settle(DrawerLayout drawer) {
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
        assertEquals("Top 40", main.list.getItemAtPosition(0));
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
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
        network(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(10);
    }

    @Test
    public void connectionLossShowsOverlayThroughDialogAndReturnHidesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showPage(1);
        lostAndClick(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, main.overlay.getVisibility());
        assertEquals(1, main.page);
        network(true);
        assertEquals(View.GONE, main.overlay.getVisibility());
        lostAndClick(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, main.overlay.getVisibility());
        assertEquals(0, main.page);
    }
}
