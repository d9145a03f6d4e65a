import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calteto.france.fm.gratuit.models.Radio;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class PlayerServiceTest extends AppTestBase {

    static List<Intent> sent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    static String last() {
        return sent().get(sent().size() - 1).getAction();
    }

    @Test
    public void playsPausesAndStopsWithBroadcasts() throws Exception {
        RadioPlayerService.currentRadio = new Radio(new JSONObject("{\"stream\":\"http://localhost:8089/pop\"}"));
        ServiceController<RadioPlayerService> service = Robolectric.buildService(RadioPlayerService.class).create().startCommand(0, 1);
        assertEquals("http://localhost:8089/pop", RadioPlayerService.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(RadioPlayerService.player.getPlayWhenReady() && RadioPlayerService.isPlaying());
        assertTrue(sent().stream().anyMatch(i -> i.getAction().equals("PLAYING_RADIO")));
        service.get().pause();
        assertEquals("PAUSED_RADIO", last());
        service.destroy();
        assertEquals("STOPPED_RADIO", last());
        assertNull(RadioPlayerService.player);
    }
}
