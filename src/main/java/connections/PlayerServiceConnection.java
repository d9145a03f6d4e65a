/*
 * Links a bound RadioPlayerService to ActivitySearch. On connect it stores the service instance
 * taken from the LocalBinder, and on disconnect it sets playerService back to null. The cast
 * depends on onBind returning a LocalBinder in the same process.
 */
package connections;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.calteto.france.fm.gratuit.activities.ActivitySearch;
import com.calteto.france.fm.gratuit.services.RadioPlayerService;

public final class PlayerServiceConnection implements ServiceConnection {

    public final int mode;
    public final ActivitySearch activity;

    public PlayerServiceConnection(int mode, ActivitySearch activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        activity.playerService = ((RadioPlayerService.LocalBinder) binder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.playerService = null;
    }
}
