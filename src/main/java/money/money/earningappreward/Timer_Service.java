/*
 * Started service that runs one 24-hour CountDownTimer and broadcasts the time left once a second
 * as an HH:MM:SS string in the extra "time", under the action in str_receiver. The check-in screen
 * listens for it and shows it in its timer text. When the count ends the service stops itself, and
 * onDestroy cancels any count still running.
 */
package money.money.earningappreward;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

/**
 * Counts down 24 hours from the check-in and broadcasts the time left each second as the extra "time".
 */
public class Timer_Service extends Service {

    public static String str_receiver = "money.money.earningappreward.timer";
    private CountDownTimer countDownTimer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each startService call reaches onStartCommand again; the null check keeps the first
        // countdown going instead of starting a second one that would broadcast alongside it.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(AlarmManager.INTERVAL_DAY, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: 86,399,000 ms left gives 86399 s, so 86399 / 3600 = 23, 86399 / 60
                    // % 60 = 59, 86399 % 60 = 59, sent as "23:59:59".
                    long secs = millisUntilFinished / 1000;
                    sendBroadcast(new Intent(str_receiver).putExtra("time",
                            String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60)));
                }

                @Override
                public void onFinish() {
                    stopSelf();
                }
            }.start();
        }
        // If the system kills the service it recreates it, and the new instance has a null timer,
        // so the count starts again from 24 hours.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
