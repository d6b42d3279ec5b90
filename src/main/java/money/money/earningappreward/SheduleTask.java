package money.money.earningappreward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shows a toast each time the scheduled broadcast is received.
 */
public class SheduleTask extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Toast.makeText(context,"Repeated..",Toast.LENGTH_SHORT).show();
    }
}
