/*
 * Home screen activity: it shows activity_main2 and starts one of two further screens by explicit
 * Intent, the daily check-in or the lucky wheel, when the matching handler is called.
 */
package money.money.earningappreward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home screen: opens the daily check-in and the lucky wheel.
 */
public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }

    /**
     * The View argument is unused, but the public void (View) signature is what a layout's
     * android:onClick needs to find this method; AppTest reaches it by clicking R.id.dailycheckin.
     */
    public void dailyCheckIn(View view) {
        startActivity(new Intent(this, Daily_ChackIn.class));
    }

    public void luckyWheel(View view) {
        startActivity(new Intent(this, LuckeyWheel.class));
    }
}
