/*
 * Shows a full-screen splash for three seconds on a background thread, then opens Main2Activity
 * when the "Data" preference "login" equals "true", as Signup stores after a successful log-in,
 * and opens Signup otherwise, finishing itself in both cases. onDestroy interrupts the thread, so
 * a splash closed during the wait opens nothing.
 */
package money.money.earningappreward;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    String logincheck;
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);

        getSupportActionBar().hide();

        sharedPreferences=getSharedPreferences("Data",MODE_PRIVATE);
        // Read once in onCreate, with "false" when the key is absent, so a log-in made after this
        // point is not seen.
        logincheck=sharedPreferences.getString("login","false");



        thread=new Thread(){
            @Override
            public void run() {
                try {
                    // A plain Thread rather than a Handler; startActivity and finish accept calls
                    // from this background thread.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // The interrupt from onDestroy lands here, and returning skips navigation.
                    return;
                }
                if(logincheck.equals("true")) {
                    startActivity(new Intent(SplashScreen.this, Main2Activity.class));
                    finish();
                }else{
                    startActivity(new Intent(SplashScreen.this, Signup.class));
                    finish();
                }
            }
        };

        thread.start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending wait so a splash that is already destroyed does not start another
        // screen.
        thread.interrupt();
    }
}
