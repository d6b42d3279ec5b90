/*
 * Sign-up and log-in screen that sends form data to a backend with Volley POST requests. Sign-up
 * sends name, email, password, a fixed points value and payment status, then shows the raw server
 * reply in a dialog. Log-in sends email and password, and only a reply of exactly "1" saves the
 * login state in the "Data" preferences, which SplashScreen reads to skip this screen, and opens
 * Main2Activity. The base URL comes from the "backend.url" system property, with a built-in
 * default. A progress bar, whose drawable style and colors come from the default preferences, is
 * visible while a request runs; one RequestQueue is created lazily, shared by both buttons and
 * stopped in onDestroy.
 */
package money.money.earningappreward;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jpardogo.android.googleprogressbar.library.ChromeFloatingCirclesDrawable;
import com.jpardogo.android.googleprogressbar.library.FoldingCirclesDrawable;
import com.jpardogo.android.googleprogressbar.library.GoogleMusicDicesDrawable;
import com.jpardogo.android.googleprogressbar.library.NexusRotationCrossDrawable;

import java.util.HashMap;
import java.util.Map;

public class Signup extends AppCompatActivity {

    /**
     * Preference values that select the progress drawable; any other value, including 3, falls
     * through to the floating-circles drawable.
     */
    private static final int FOLDING_CIRCLES = 0;
    private static final int MUSIC_DICES = 1;
    private static final int NEXUS_CROSS_ROTATION = 2;
    private static final int CHROME_FLOATING_CIRCLES = 3;


    EditText username,email,password;
    /**
     * Filled at click time because getParams runs later, when Volley builds the request body, and
     * reads these fields then.
     */
    String user,eml,pass;
    /**
     * Fixed values sent as strings with every sign-up request.
     */
    String point="10";
    String paymentstatus="0";
    Button btnsignup,btnlogin,btnloginform;
    TextView txtsignuptext;
    SharedPreferences sharedPreferences;

    ProgressBar mProgressBar;
    Dialog dialog;
    TextView dl_title;
    Button btncancl,buttonok;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_signup);



        mProgressBar = findViewById(R.id.google_progress);


        mProgressBar.setVisibility(View.GONE);

        // The layout drawable's bounds are copied onto the replacement so it draws at the same
        // size.
        Rect bounds = mProgressBar.getIndeterminateDrawable().getBounds();
        mProgressBar.setIndeterminateDrawable(getProgressDrawable());
        mProgressBar.getIndeterminateDrawable().setBounds(bounds);

        // One dialog is reused to show the sign-up reply and login failures through its dl_title
        // text view.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.customdialog);
        dialog.setTitle("Enjoying Plz Rate APP");
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dl_title=dialog.findViewById(R.id.dltitle);


         username=findViewById(R.id.username);
         email=findViewById(R.id.userEmail);
         password=findViewById(R.id.userPassword);

         btnsignup=findViewById(R.id.signup);
         btnlogin=findViewById(R.id.login);
         btnloginform=findViewById(R.id.loginforms);

         txtsignuptext=findViewById(R.id.txtsignsuptext);

         // The "Data" file, separate from the default preferences, holds the login state that
         // SplashScreen checks.
         sharedPreferences=getSharedPreferences("Data",MODE_PRIVATE);


        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                user=username.getText().toString();
                eml=email.getText().toString();
                pass=password.getText().toString();


                // All three fields must be non-empty; whitespace-only input passes this check.
                if(!username.getText().toString().isEmpty() && !email.getText().toString().isEmpty() && !password.getText().toString().isEmpty())
                {

                    mProgressBar.setVisibility(View.VISIBLE);
                    Toast.makeText(Signup.this,"Signup Process..",Toast.LENGTH_SHORT).show();


                    // The script name is appended to the base URL; the parameters travel in the
                    // form-encoded POST body from getParams.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, System.getProperty("backend.url", "https://app-backend.example/") + "usersignupok.php?", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            mProgressBar.setVisibility(View.GONE);
                            // The reply is shown as text without parsing, and sign-up never leaves
                            // this screen.
                            dl_title.setText(""+response);
                            dialog.show();
                            Log.e("response",""+response.toString()+" .");
                            Toast.makeText(Signup.this,""+response,Toast.LENGTH_SHORT).show();

                        }

                    },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    mProgressBar.setVisibility(View.GONE);
                                    Log.e("response",""+error.toString()+" .");
                                    Toast.makeText(Signup.this,""+error,Toast.LENGTH_SHORT).show();
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            // Volley form-encodes this map as the POST body.
                            Map<String, String>  params = new HashMap<String, String>();
                            params.put("name",user);
                            params.put("email",eml);
                            params.put("password",pass);
                            params.put("points",point);
                            params.put("pmtstatus",paymentstatus);


                            return params;
                        }
                    };
                    // Volley Request Queue
                    if(requestQueue==null) requestQueue = Volley.newRequestQueue(getApplicationContext());
                    // One queue serves both the sign-up and login buttons.
                    requestQueue.add(stringRequest);
                    Log.e("query",""+stringRequest.getUrl());
                }
                else{
                    Toast.makeText(Signup.this, "Missing Data", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                eml=email.getText().toString();
                pass=password.getText().toString();



                // Log-in needs only email and password; the username field is not sent.
                if(!email.getText().toString().isEmpty() && !password.getText().toString().isEmpty())
                {


                    mProgressBar.setVisibility(View.VISIBLE);
                    Toast.makeText(Signup.this,"Wait..",Toast.LENGTH_SHORT).show();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, System.getProperty("backend.url", "https://app-backend.example/") + "loginapp.php?", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("response",response);
                            mProgressBar.setVisibility(View.GONE);


                            // Exact string match: a reply such as "1\n" or " 1" counts as a
                            // failure.
                            if(response.equals("1")){
                                Log.e("login","success");


                                SharedPreferences.Editor editor=sharedPreferences.edit();
                                // The email is stored under the key "name".
                                editor.putString("name",eml);
                                // The string "true", not a boolean, is what SplashScreen compares
                                // against.
                                editor.putString("login","true");
                                editor.commit();

                                Toast.makeText(Signup.this,"Login Successfuly..",Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(Signup.this,Main2Activity.class);
                                startActivity(intent);
                                // Finishing removes this screen from the back stack after a
                                // successful log-in.
                                finish();
                            }else{
                                dl_title.setText("Failed to login");
                                dialog.show();
                                Log.e("login","failed");
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors on log-in only hide the progress bar and are logged;
                            // no message is shown to the user.
                            mProgressBar.setVisibility(View.GONE);
                            Log.e("response",""+error.toString()+" ");
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String>  params = new HashMap<String, String>();
                            params.put("email", eml);
                            params.put("password", pass);

                            return params;
                        }

                    };

                    if(requestQueue==null) requestQueue = Volley.newRequestQueue(getApplicationContext());
                    requestQueue.add(stringRequest);
                    Log.e("query",""+stringRequest.getUrl());
                }
                else{
                    Toast.makeText(Signup.this, "Missing Data", Toast.LENGTH_SHORT).show();
                }


            }
        });



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further requests are handled after the activity is
        // gone.
        if(requestQueue!=null) requestQueue.stop();
    }

    /**
     * Switches the form to log-in mode by hiding the username field and the sign-up controls;
     * nothing in this class switches it back.
     */
    public void loginform(View v)
    {
        txtsignuptext.setText("Log-In");
        username.setVisibility(View.GONE);
        btnsignup.setVisibility(View.GONE);
        btnlogin.setVisibility(View.VISIBLE);
        btnloginform.setVisibility(View.GONE);
    }


    private Drawable getProgressDrawable() {


        // The style is stored as a string and parsed; a non-numeric value throws
        // NumberFormatException during onCreate.
        String type = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.progressBar_pref_key),
                getString(R.string.progressBar_pref_defValue));

        // For example "2" gives the Nexus cross, while "3" or "7" reach the default floating
        // circles below.
        switch (Integer.parseInt(type)) {
            case FOLDING_CIRCLES:
                return new FoldingCirclesDrawable.Builder(this).colors(getProgressDrawableColors()).build();
            case MUSIC_DICES:
                // This builder takes no context and no colors.
                return new GoogleMusicDicesDrawable.Builder().build();
            case NEXUS_CROSS_ROTATION:
                return new NexusRotationCrossDrawable.Builder(this).colors(getProgressDrawableColors()).build();
        }

        return new ChromeFloatingCirclesDrawable.Builder(this)
                .colors(getProgressDrawableColors())
                .build();

    }

    /**
     * Takes a View, so it can be bound as a layout click handler; it only hides the progress bar.
     */
    public void dismis(View view) {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Shows both the progress bar and the shared dialog.
     */
    public void show(View view) {
        mProgressBar.setVisibility(View.VISIBLE);
        dialog.show();
    }


    private int[] getProgressDrawableColors() {
        // Four colors, each read from its own preference key, with red, blue, yellow and green
        // resources as defaults.
        int colors[] = new int[4];

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        colors[0] = sharedPref.getInt(getString(R.string.firstcolor_pref_key), getResources().getColor(R.color.red));
        colors[1] = sharedPref.getInt(getString(R.string.secondcolor_pref_key), getResources().getColor(R.color.blue));
        colors[2] = sharedPref.getInt(getString(R.string.thirdcolor_pref_key), getResources().getColor(R.color.yellow));
        colors[3] = sharedPref.getInt(getString(R.string.fourthcolor_pref_key), getResources().getColor(R.color.green));

        return colors;
    }


}
