/*
 * Lets the user spin an eight-segment wheel once per 24 hours and adds the landing segment's index
 * to the shared "coins" preference. onCreate builds the wheel, preloads a rewarded interstitial
 * and sets spcounter from the stored "spin" time. A paying click saves the spin time first,
 * rotates to a random segment, and the reach-target callback adds the coins, shows the ad if it is
 * ready and commits the new total.
 */
package money.money.earningappreward;

import android.app.AlarmManager;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.bluehomestudio.luckywheel.LuckyWheel;
import com.bluehomestudio.luckywheel.OnLuckyWheelReachTheTarget;
import com.bluehomestudio.luckywheel.WheelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LuckeyWheel extends AppCompatActivity {

    LuckyWheel luckyWheel;
    Button btndospin;
    /**
     * Read from "coins" in onCreate; with no stored value it starts at 1, whereas Daily_ChackIn
     * starts at 0.
     */
    int coins=0;

    AppLovinIncentivizedInterstitial myIncent;
    SharedPreferences mpref;
    SharedPreferences.Editor mEditor;

    /**
     * Same gate as in Daily_ChackIn: 0 allows one spin, 1 means a spin happened in the last day,
     * and any value above 1 is refused.
     */
    int spcounter=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckey_wheel);


        List<WheelItem> wheelItems=new ArrayList<>();
        luckyWheel=findViewById(R.id.luckeywheel);
        btndospin=findViewById(R.id.dospin);


        AppLovinSdk.initializeSdk(this);
        myIncent= AppLovinIncentivizedInterstitial.create(this);
        // Two preload calls are made; the second passes a listener whose callbacks do nothing.
        myIncent.preload(null);
        myIncent.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {}
            @Override
            public void failedToReceiveAd(int errorCode) {}
        });

        // Exactly eight items, matching the 0 to 7 range of nextInt(8) below; two of them share
        // GRAY.
        wheelItems.add(new WheelItem(Color.LTGRAY, BitmapFactory.decodeResource(getResources(),R.drawable.spin)));
        wheelItems.add(new WheelItem(Color.BLUE, BitmapFactory.decodeResource(getResources(),R.drawable.spin)));
        wheelItems.add(new WheelItem(Color.BLACK, BitmapFactory.decodeResource(getResources(),R.drawable.spin)));
        wheelItems.add(new WheelItem(Color.GRAY, BitmapFactory.decodeResource(getResources(),R.drawable.spin)));
        wheelItems.add(new WheelItem(Color.RED, BitmapFactory.decodeResource(getResources(),R.drawable.spin)));
        wheelItems.add(new WheelItem(Color.GREEN, BitmapFactory.decodeResource(getResources(),R.drawable.spin)));
        wheelItems.add(new WheelItem(Color.CYAN, BitmapFactory.decodeResource(getResources(),R.drawable.spin)));
        wheelItems.add(new WheelItem(Color.GRAY, BitmapFactory.decodeResource(getResources(),R.drawable.spin)));

        luckyWheel.addWheelItems(wheelItems);

        mpref= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mEditor=mpref.edit();
        coins=mpref.getInt("coins",1);
        // A "spin" time newer than now minus one day sets spcounter to 1, so the next click is
        // refused.
        if(mpref.getLong("spin",0)>System.currentTimeMillis()-AlarmManager.INTERVAL_DAY) spcounter=1;


        btndospin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spcounter++;
                if(spcounter<=1)
                {
                    // The spin time is committed before the wheel stops, so leaving the screen
                    // mid-spin still uses up the day's spin.
                    mEditor.putLong("spin",System.currentTimeMillis()).commit();
                    // The same random value picks the target segment and the reward; for example,
                    // 5 rotates to segment 5 and adds 5 coins, while 0 adds nothing.
                    int seed=new Random().nextInt(8);
                    luckyWheel.rotateWheelTo(seed);
                    // The callback captures seed, and coins are credited only when the wheel
                    // reaches the target.
                    luckyWheel.setLuckyWheelReachTheTarget(new OnLuckyWheelReachTheTarget() {
                        @Override
                        public void onReachTarget() {

                            Toast.makeText(LuckeyWheel.this,"Rewarded.."+seed+" Coins",Toast.LENGTH_SHORT).show();
                            coins = coins +seed;
                            try {
                                // If no ad is ready, a new load is requested instead; exceptions
                                // from the ad calls are ignored so the coins are still saved.
                                if ( myIncent.isAdReadyToDisplay() ) myIncent.show( LuckeyWheel.this ); else myIncent.preload( null );

                            }
                            catch (Exception ignore){}
                            // Writes the total loaded in onCreate plus this spin, replacing
                            // whatever "coins" value is stored at that moment.
                            mEditor.putInt("coins",coins).commit();

                        }
                    });

                }
                else if(spcounter>=2)
                {
                    Toast.makeText(LuckeyWheel.this,"Try After Sometime..",Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
