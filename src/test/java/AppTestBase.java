import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteto.france.fm.gratuit.R;
import com.calteto.france.fm.gratuit.activities.MyApplication;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final Path DATA = Path.of("target/stations.csv");
    HttpServer stub;

    @Before
    public void startStub() throws Exception {
        Files.copy(Path.of("stubs/stations.csv"), DATA, StandardCopyOption.REPLACE_EXISTING);
        stub = RadioApiStub.start(8089, "demo-key", DATA);
        RadioPlayerService.currentRadio = null;
        RadioPlayerService.playing = MyApplication.isRunning = false;
    }

    @After
    public void stopStub() {
        stub.stop(0);
    }

    static <T extends Activity> T open(Class<T> type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("radioId", id).putExtra("radioName", "List " + id);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            idle(20);
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String row(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.radio_name)).getText().toString();
    }

    static void network(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (connected) callback.onAvailable(null);
            else callback.onLost(null);
        }
        idle(10);
    }
}
