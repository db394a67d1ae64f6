package rentatec.unitrack_vtsII;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the repeating 10-second alarm that MainActivity schedules, and starts BackgroundService
 * for one poll each time.
 */
public class BroadCast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, BackgroundService.class));
    }
}
