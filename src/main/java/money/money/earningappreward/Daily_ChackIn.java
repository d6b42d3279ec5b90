/*
 * Grants a once-a-day check-in reward of 5 coins and keeps the coin total and last check-in time
 * in the default shared preferences, the same "coins" key LuckeyWheel reads and writes. onCreate
 * restores both values and sets visitCounter so that the button pays out only when no check-in
 * happened in the last 24 hours. A paying tap also starts Timer_Service and schedules a daily
 * repeating alarm broadcast to SheduleTask. While resumed, the activity shows the "time" extra of
 * broadcasts matching Timer_Service.str_receiver, and on back press it shows a preloaded
 * interstitial.
 */
package money.money.earningappreward;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appbrain.AdId;
import com.appbrain.InterstitialBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Daily_ChackIn extends AppCompatActivity {

    Calendar calendar;
    PendingIntent pendingIntent;
    AlarmManager manager;
    String date_time;
    BroadcastReceiver br;
    SimpleDateFormat simpleDateFormat;
    EditText et_hours;
    private Button btn_start, btn_cancel;
    private TextView tv_timer;
    private static CountDownTimer countDownTimer;
    SharedPreferences mpref;
    SharedPreferences.Editor mEditor;

    /**
     * Gate for the reward: it starts at 0, or at 1 when a check-in happened within the last day,
     * and each tap adds one, so only a tap that lands on exactly 1 pays out.
     */
    int visitCounter = 0;
    /**
     * Loaded from "coins" in onCreate and written back whole on a reward, so the stored total
     * becomes this in-memory value plus 5.
     */
    int total_coins;
    private InterstitialBuilder interstitialBuilder;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_daily__chack_in);

        setTitle("Reedem Daily Rewards");

        //init views
        btn_start = findViewById(R.id.btn_timer);
        tv_timer = findViewById(R.id.tv_timer);


        // The done callback preloads again after each show or failed show, so the next back press
        // has a fresh ad ready.
        interstitialBuilder=InterstitialBuilder.create()
                .setAdId(AdId.custom("int-202362"))
                .setOnDoneCallback(new Runnable() {
                    @Override
                    public void run() {
                        // Ad has been shown (and closed) or
                        // couldn't be shown
                        interstitialBuilder.preload(Daily_ChackIn.this);
                    }
                });
        interstitialBuilder.preload(this);

        mpref= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mEditor=mpref.edit();
        total_coins=mpref.getInt("coins",0);
        // Compares the stored millis with now minus INTERVAL_DAY; for example, a check-in 20 hours
        // ago is newer than that bound, so visitCounter becomes 1 and the first tap brings it to 2
        // and is refused.
        if(mpref.getLong("checkin",0)>System.currentTimeMillis()-AlarmManager.INTERVAL_DAY) visitCounter=1;


        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visitCounter++;
                if(visitCounter<=1)
                {
                    total_coins+=5;
                    // The check-in time is saved with the coins in one synchronous commit; it is
                    // what blocks the reward when the screen is reopened within a day.
                    mEditor.putInt("coins",total_coins).putLong("checkin",System.currentTimeMillis()).commit();
                    Toast.makeText(Daily_ChackIn.this,"Rewarded 5 Coins..",Toast.LENGTH_SHORT).show();
                    startService(new Intent(Daily_ChackIn.this, Timer_Service.class));
                    // The first alarm fires one day from now and then repeats every INTERVAL_DAY;
                    // AlarmManager cancels an earlier alarm for a matching PendingIntent, so
                    // repeated check-ins keep a single schedule.
                    calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, 1);
                    manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    pendingIntent = PendingIntent.getBroadcast(Daily_ChackIn.this, 0, new Intent(Daily_ChackIn.this, SheduleTask.class), 0);
                    manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

                }
                else if(visitCounter>=2)
                {
                    Toast.makeText(Daily_ChackIn.this,"Try After Sometime",Toast.LENGTH_SHORT).show();
                }


            }
        });

    }

    /**
     * Puts the "time" string extra straight into tv_timer; dynamically registered receivers run on
     * the main thread, so updating the view here is allowed.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String val = intent.getStringExtra("time");
            tv_timer.setText(val);
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registered only while the activity is resumed; any exception from registration is
            // swallowed.
            registerReceiver(broadcastReceiver, new IntentFilter(Timer_Service.str_receiver));
        } catch (Exception ex) {
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so the receiver is not kept while the activity
        // is paused.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Runs after the back press has begun finishing the activity; any exception from
            // showing the ad is ignored.
            interstitialBuilder.show(this);
        }
        catch (Exception ignore){}
    }

    /**
     * Converts the "countdown" millis extra to whole seconds by integer division, so 90500 shows
     * as 90; intents with no extras leave the text as it is.
     */
    private void updateGUI(Intent intent) {
        if (intent.getExtras() != null) {
            long millisUntilFinished = intent.getLongExtra("countdown", 0);
            Log.i("ser", "Countdown seconds remaining: " + millisUntilFinished / 1000);
            long secs = millisUntilFinished / 1000;
            tv_timer.setText(secs + "");
        }
    }


}
