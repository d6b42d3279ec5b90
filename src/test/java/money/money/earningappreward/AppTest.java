/*
 * Robolectric tests that build each activity and service as Android would, click its views and
 * check the screen it opens, its toasts, its dialog and the stored preferences. Sign-up and log-in
 * go over HTTP to a Backend started once for the class on a free local port. The app takes that
 * server's address from the backend.url system property at request time. await() pumps the main
 * looper until asynchronous answers, such as network replies, have arrived. Coins live in the
 * default preferences; the log-in flag and name live in the "Data" preferences.
 */
package money.money.earningappreward;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.jpardogo.android.googleprogressbar.library.ChromeFloatingCirclesDrawable;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.jpardogo.android.googleprogressbar.library.GoogleMusicDicesDrawable;
import com.jpardogo.android.googleprogressbar.library.NexusRotationCrossDrawable;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Each job of the app, run as Android runs it; sign-up and log-in talk to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @BeforeClass
    public static void startBackend() throws Exception {
        // If backend.url is already set, no local backend is started and the tests use that
        // address.
        if (System.getProperty("backend.url") == null) {
            int port;
            // Binding port 0 lets the OS pick a free port; the socket is closed again before
            // Backend binds the same port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            Backend.main(new String[] {"" + port});
            System.setProperty("backend.url", "http://127.0.0.1:" + port + "/");
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // idle() runs tasks already posted to the main looper, such as replies delivered
            // there, and the sleep gives background threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Asserting once more after the loop makes a timeout fail the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the activity to open the next screen, then starts that screen. */
    private static Activity next(Activity activity) throws Exception {
        // peek leaves the intent queued; getNextStartedActivity then removes it, so a later call
        // on the same activity sees the next start, as homeOpensCheckInAndWheel needs.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The screen is rebuilt from the class named in the intent's component and given that
        // intent, so it sees the same extras.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void startOpensSignupWhenLoggedOut() throws Exception {
        // With no "login" value stored, the splash screen routes to sign-up.
        assertTrue(next(Robolectric.buildActivity(SplashScreen.class).setup().get()) instanceof Signup);
    }

    @Test
    public void startOpensHomeWhenLoggedIn() throws Exception {
        // The string "true" under "login" in the "Data" preferences is what marks a user as logged
        // in.
        context.getSharedPreferences("Data", MODE_PRIVATE).edit().putString("login", "true").commit();
        assertTrue(next(Robolectric.buildActivity(SplashScreen.class).setup().get()) instanceof Main2Activity);
    }

    @Test
    public void homeOpensCheckInAndWheel() throws Exception {
        Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        home.findViewById(R.id.dailycheckin).performClick();
        assertTrue(next(home) instanceof Daily_ChackIn);
        home.findViewById(R.id.luckywheel).performClick();
        assertTrue(next(home) instanceof LuckeyWheel);
    }

    private Signup signUp(String name, String email, String password) throws Exception {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        signup.username.setText(name);
        signup.email.setText(email);
        signup.password.setText(password);
        signup.btnsignup.performClick();
        // The progress bar shows as soon as the request is sent, before any answer.
        assertEquals(View.VISIBLE, signup.mProgressBar.getVisibility());
        // The dialog opens only once the backend's answer has come back.
        await(() -> signup.dialog.isShowing());
        return signup;
    }

    @Test
    public void signUpShowsTheBackendsAnswer() throws Exception {
        Signup signup = signUp("Ann", "ann@example.com", "secret");
        // Title and toast carry the backend's reply verbatim, here Backend's "User added: " plus
        // the name.
        assertEquals("User added: Ann", signup.dl_title.getText().toString());
        assertEquals("User added: Ann", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, signup.mProgressBar.getVisibility());

        // An empty name gives the "Missing Data" toast straight away, without a request.
        signup.username.setText("");
        signup.btnsignup.performClick();
        assertEquals("Missing Data", ShadowToast.getTextOfLatestToast());

        // setProperty returns the previous address, which the finally block restores; nothing
        // listens on port 1, so Volley fails, and the toast text starts with the error's class
        // name.
        String backend = System.setProperty("backend.url", "http://127.0.0.1:1/");
        try {
            signup.username.setText("Ann");
            signup.btnsignup.performClick();
            await(() -> ShadowToast.getTextOfLatestToast().startsWith("com.android.volley.NoConnectionError"));
        } finally {
            System.setProperty("backend.url", backend);
        }
    }

    @Test
    public void logInWithTheRightPasswordOnly() throws Exception {
        Signup signup = signUp("Bob", "bob@example.com", "secret");
        // The log-in form button makes the separate log-in button visible.
        signup.btnloginform.performClick();
        assertEquals(View.VISIBLE, signup.btnlogin.getVisibility());
        signup.password.setText("wrong");
        signup.btnlogin.performClick();
        // A wrong password makes Backend answer "0", which the screen shows as "Failed to login".
        await(() -> signup.dl_title.getText().toString().equals("Failed to login"));

        signup.password.setText("secret");
        signup.btnlogin.performClick();
        // A correct password opens home and stores login "true", with the email under "name".
        assertTrue(next(signup) instanceof Main2Activity);
        SharedPreferences data = context.getSharedPreferences("Data", MODE_PRIVATE);
        assertEquals("true", data.getString("login", null));
        assertEquals("bob@example.com", data.getString("name", null));
    }

    @Test
    public void storedProgressTypeSelectsItsDrawable() {
        // Frames come only as the clock moves, so the dices' endless animation doesn't hold up idle().
        ShadowChoreographer.setPaused(true);
        // With no stored progress type, Signup uses ChromeFloatingCirclesDrawable.
        assertEquals(ChromeFloatingCirclesDrawable.class,
                Robolectric.buildActivity(Signup.class).setup().get().mProgressBar.getIndeterminateDrawable().getClass());
        Class<?>[] drawables = {FoldingCirclesDrawable.class, GoogleMusicDicesDrawable.class, NexusRotationCrossDrawable.class};
        for (int type = 0; type < drawables.length; type++) {
            // The type is stored as a string index: "0" selects folding circles, "1" the music
            // dices, "2" the Nexus cross. A new Signup is built each time so that it reads the
            // value again.
            prefs.edit().putString(context.getString(R.string.progressBar_pref_key), "" + type).commit();
            assertEquals(drawables[type],
                    Robolectric.buildActivity(Signup.class).setup().get().mProgressBar.getIndeterminateDrawable().getClass());
        }
    }

    @Test
    public void dialogButtonsReachShowAndDismis() {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        // The OK button leaves the dialog showing and the progress bar visible; cancel hides the
        // bar.
        signup.dialog.findViewById(R.id.buttonok).performClick();
        assertTrue(signup.dialog.isShowing());
        assertEquals(View.VISIBLE, signup.mProgressBar.getVisibility());
        signup.dialog.findViewById(R.id.btncancl).performClick();
        assertEquals(View.GONE, signup.mProgressBar.getVisibility());
    }

    private Daily_ChackIn checkIn() {
        Daily_ChackIn checkIn = Robolectric.buildActivity(Daily_ChackIn.class).setup().get();
        // The first click on btn_timer is the one that pays the reward.
        checkIn.findViewById(R.id.btn_timer).performClick();
        return checkIn;
    }

    @Test
    public void checkInAddsFiveCoinsOnce() {
        Daily_ChackIn checkIn = checkIn();
        assertEquals("Rewarded 5 Coins..", ShadowToast.getTextOfLatestToast());
        assertEquals(5, prefs.getInt("coins", 0));
        // A second click on the same screen is refused.
        checkIn.findViewById(R.id.btn_timer).performClick();
        assertEquals("Try After Sometime", ShadowToast.getTextOfLatestToast());
        // A freshly built check-in screen refuses too, so the once-only rule does not live only in
        // one activity instance.
        checkIn();
        assertEquals("Try After Sometime", ShadowToast.getTextOfLatestToast());
        assertEquals(5, prefs.getInt("coins", 0));
    }

    @Test
    public void checkInCountdownReachesTheTimer() {
        Daily_ChackIn checkIn = checkIn();
        // Check-in starts Timer_Service, but Robolectric only records the intent, so the test
        // builds and starts the service itself.
        Intent service = shadowOf(checkIn).getNextStartedService();
        assertEquals(Timer_Service.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(Timer_Service.class, service).create().startCommand(0, 1);
        // After one second of main-looper time, 86,399,000 ms remain; tv_timer showing "23:59:59"
        // proves the activity receives the service's broadcasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("23:59:59", ((TextView) checkIn.findViewById(R.id.tv_timer)).getText().toString());
    }

    @Test
    public void scheduledReminderToasts() throws Exception {
        ShadowAlarmManager alarms = shadowOf(checkIn().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Check-in schedules a repeating alarm with a period of one day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm's PendingIntent is fired by hand, and idle() delivers it so that its receiver
        // can toast.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Repeated..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spinRewardsTheItemItStopsOn() {
        // Starting at 7 coins shows that the reward is added to the balance instead of replacing
        // it.
        prefs.edit().putInt("coins", 7).commit();
        LuckeyWheel wheel = Robolectric.buildActivity(LuckeyWheel.class).setup().get();
        wheel.findViewById(R.id.dospin).performClick();
        // Four seconds covers the wheel's three-second spin and its end callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String toast = ShadowToast.getTextOfLatestToast();
        // The test does not fix which item the wheel stops on, so the reward is read back from the
        // toast's digits.
        int coins = Integer.parseInt(toast.replaceAll("\\D", ""));
        assertEquals("Rewarded.." + coins + " Coins", toast);
        assertTrue(coins < 8);
        assertEquals(7 + coins, prefs.getInt("coins", 0));
        // A newly built wheel screen refuses a second spin, and so does the original one.
        Robolectric.buildActivity(LuckeyWheel.class).setup().get().findViewById(R.id.dospin).performClick();
        assertEquals("Try After Sometime..", ShadowToast.getTextOfLatestToast());
        wheel.findViewById(R.id.dospin).performClick();
        assertEquals("Try After Sometime..", ShadowToast.getTextOfLatestToast());
    }
}
