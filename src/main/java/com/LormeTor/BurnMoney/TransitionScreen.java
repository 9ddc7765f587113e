/*
 * Runs a start screen with an animated Go button. Tapping Go plays a sound, then either opens
 * MainScreen after a short delay or, when no Facebook id is stored, shows a login dialog. A
 * successful Facebook login fetches the user's profile into the fb fields, logs it to Flurry and
 * MobileAppTracker, and starts the SignIn task that posts the profile to the server. The
 * "defaults" preferences are shared throughout: setFacebookDefaults writes the Facebook id that
 * the Go button checks, and setServerDefaults writes the server's auth data. onCreate must assign
 * ivBtnGo and frameAnimation before InitializeApp and onStart use them.
 */
package com.LormeTor.BurnMoney;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.mobileapptracker.MobileAppTracker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as click listener for the Go button, the dialog's login button and both
 * back-dialog buttons; onClick tells them apart by view id.
 */
public class TransitionScreen extends Activity implements View.OnClickListener {
    /**
     * Login dialog built by showDialog; it stays null until Go is tapped with no stored Facebook
     * id, so the Graph callback checks for null before dismissing it.
     */
    Dialog dialog = null;
    /**
     * Created anew in each facebookLogin call; onActivityResult passes every activity result to it
     * so the login callback fires.
     */
    CallbackManager callbackManager;
    Animation translatebu;
    private ImageButton skipBtn;
    private ImageButton showAtLaunchBtn;
    private AnimationDrawable frameAnimation;
    public static final String RETRIVING_LOCATION = "RETRIVING_LOCATION";
    public static final String FAILED_LOCATION = "FAILED_LOCATION";
    public static final String SUCCESS_LOCATION = "SUCCESS_LOCATION";
    public static final String LOCATION_LATITUDE = "LOCATION_LATITUDE";
    public static final String LOCATION_LONGITUDE = "LOCATION_LONGITUDE";
    public static final String DEFAULTS = "defaults";
    public static final String UserCity = "UserCity";
    public static final String UserCountry = "UserCountry";
    private ImageView goBtn;
    /**
     * Static tracker instance set in onCreate; onResume and setMobileAppTrackerEvent use it.
     */
    public static MobileAppTracker mobileAppTracker = null;

    private ImageView ivBtnGo;
    private static AnimationDrawable GoBtnAnimation, goAnimation;
    /**
     * Toggled by the show-at-launch button in the login dialog; Skip reads it to decide what
     * showLogin to store. Being a field, it keeps its value across dialogs shown during this
     * activity's life.
     */
    private boolean isChecked = false;
    /**
     * Read at startup, defaulting to true when absent, and written back unchanged by
     * setFacebookDefaults.
     */
    boolean showLogin;
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    /**
     * Assigned in both InitializeApp and loadDeviceId to the same "defaults" file; the Go case of
     * onClick reads facebookId from it.
     */
    SharedPreferences defaults;
    /**
     * Filled by the Graph callback, each falling back to "" when its key is missing, then read by
     * SignIn on a background thread; setFacebookDefaults starts SignIn only after they are all
     * set.
     */
    String fbUserName, fbEmail, fbUserId, fbGender, fbAge, fbFullName, deviceId;
    Dialog backDialog;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.transition_screen);

        // ivBtnGo must be assigned before InitializeApp attaches the click listener, and
        // frameAnimation must be set before onStart restarts it.
        ivBtnGo = (ImageView) findViewById(R.id.imageViewBtnGo);
        ivBtnGo.setBackgroundResource(R.drawable.btn_go_anim);
        frameAnimation = (AnimationDrawable) ivBtnGo.getBackground();
        // start() has no effect on an AnimationDrawable that is already running, so stopping first
        // makes it begin again from the first frame.
        frameAnimation.stop();
        frameAnimation.start();

        FlurryAgent.logEvent("Start Transition activity");

        // The tracker is initialized before getInstance so the instance used in onResume and
        // setMobileAppTrackerEvent is already configured.
        MobileAppTracker.init(getApplicationContext(), getResources().getString(R.string.Advertiser_ID), getResources().getString(R.string.Conversion_Key));
        mobileAppTracker = MobileAppTracker.getInstance();
        mobileAppTracker.setReferralSources(this);

        InitializeApp();
        loadDeviceId();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop, so each visible period is one Flurry session.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
        // onStop stops the Go button's animation.
        frameAnimation.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
        // onStart restarts the animation, so it runs only while the screen is visible.
        frameAnimation.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a tracker session on every resume, including returns from MainScreen.
        mobileAppTracker.measureSession();
    }


    private void loadDeviceId() {
        defaults = getSharedPreferences("defaults", Context.MODE_PRIVATE);
        // Empty string when nothing is stored under "deviceToken"; SignIn sends this value as
        // DeviceId.
        deviceId = defaults.getString("deviceToken", "");
    }



    private void InitializeApp() {
        defaults = getSharedPreferences("defaults", Context.MODE_PRIVATE);

        // A missing key yields true.
        showLogin = defaults.getBoolean("showLogin", true);

        // Log the Facebook key hash of the app signature
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.LormeTor.BurnMoney", PackageManager.GET_SIGNATURES);

            // One SHA digest per signing certificate, each with a new MessageDigest so digests do
            // not mix.
            for (Signature signature : info.signatures) {

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));

            }

        } catch (PackageManager.NameNotFoundException e) {
            // Either failure only skips the hash logging; the Go button listener below is still
            // attached.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        ivBtnGo.setOnClickListener(this);

    }

    /**
     * Asks for email and public_profile, then registers a callback on the shared LoginManager. On
     * success, a Graph "me" request loads the profile asynchronously, and its callback drives the
     * tracking, server sign-in and move to MainScreen.
     */
    public void facebookLogin() {
        LoginManager.getInstance().
                logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));

        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("loginResult", loginResult.toString());
                System.out.println("Success");
                String accessToken = loginResult.getAccessToken()
                        .getToken();

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                // On a Graph error only a message is printed, and the activity
                                // stays on this screen.
                                if (response.getError() != null) {
                                    System.out.println("ERROR");
                                } else {
                                    System.out.println("Success");
                                    if (object != null) {
                                        Log.i("facebook user = ", object.toString());

                                        // Each field is read in its own try, so a missing key, for
                                        // example email when that permission was declined, blanks
                                        // only that field and the rest are still read.
                                        try {
                                            fbUserId = object.getString("id");
                                        } catch (JSONException e) {
                                            fbUserId = "";

                                        }

                                        try {
                                            fbEmail = object.getString("email");
                                        } catch (JSONException e) {
                                            fbEmail = "";

                                        }


                                        try {
                                            fbUserName = object.getString("first_name");
                                        } catch (JSONException e) {
                                            fbUserName = "";

                                        }


                                        try {
                                            fbGender = object.getString("gender");
                                        } catch (JSONException e) {
                                            fbGender = "";

                                        }

                                        try {
                                            fbFullName = object.getString("name");
                                        } catch (JSONException e) {
                                            fbFullName = "";

                                        }

                                        try {
                                            // fbAge holds the raw string under "user_birthday",
                                            // not a computed age.
                                            fbAge = object.getString("user_birthday");
                                        } catch (JSONException e) {
                                            fbAge = "";

                                        }

                                        // Analytics are logged before setFacebookDefaults, which
                                        // finishes this activity.
                                        setFlurryEvent(fbEmail, fbUserId, fbAge, fbFullName, fbGender, fbUserName);
                                        setMobileAppTrackerEvent(fbEmail, fbUserId, fbAge, fbFullName, fbGender, fbUserName);

                                        try {
                                            setFacebookDefaults(fbUserName, fbFullName, fbUserId);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    } else {


                                        // With no error but no user object, tracking and server
                                        // sign-in are skipped and the app goes straight to
                                        // MainScreen, dismissing the login dialog first if it is
                                        // showing.
                                        Intent i = new Intent(getApplicationContext(), MainScreen.class);
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        startActivity(i);

                                        // finish removes this screen from the back stack, so Back
                                        // from MainScreen does not return here.
                                        finish();

                                    }

                                }

                            }
                        });
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                Log.i("onError", "onError");
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the callback registered in facebookLogin would never receive
        // the login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds a new login dialog on each call. Its login button goes to this activity's onClick
     * (the fbLoginBtn case), while Skip and the checkbox have their own listeners.
     */
    public void showDialog() {

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.fb_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.findViewById(R.id.fbLoginBtn).setOnClickListener(this);

        skipBtn = (ImageButton) dialog.findViewById(R.id.skipBtn);
        showAtLaunchBtn = (ImageButton) dialog.findViewById(R.id.showAtLaunchChB);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                defaults = getApplicationContext().getSharedPreferences("defaults", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = defaults.edit();
                HashMap<String, String> params = new HashMap<String, String>();
                // Tapping the checkbox once sets isChecked, so Skip stores showLogin false;
                // tapping it again clears it, and true is stored.
                if (isChecked) {
                    editor.putBoolean("showLogin", false);
                    params.put("Do not show at launch is checked", "Yes");
                } else {
                    editor.putBoolean("showLogin", true);
                    params.put("Do not show at launch is checked", "No");


                }
                // commit writes synchronously, so the flag is saved before MainScreen starts.
                editor.commit();
                dialog.dismiss();
                FlurryAgent.logEvent("User press skip button",  params);

                // Unlike the login paths, Skip does not finish this activity, so Back from
                // MainScreen returns here.
                Intent i = new Intent(TransitionScreen.this, MainScreen.class);

                startActivity(i);
            }
        });
        // Only the image and the isChecked field change; nothing is written until Skip is pressed.
        showAtLaunchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isChecked) {
                    isChecked = true;
                    showAtLaunchBtn.setImageResource(R.drawable.launch_check);

                } else {
                    isChecked = false;
                    showAtLaunchBtn.setImageResource(R.drawable.launch_check_off);
                }
            }
        });


        dialog.show();
    }

    /**
     * Sends email, full name, gender and Facebook id to the tracker, then records a "registration"
     * action.
     */
    private void setMobileAppTrackerEvent(String fbEmail, String fbUserId, String fbAge, String fbFullName, String fbGender, String fbUserName) {

        MobileAppTracker mobileAppTracker = MobileAppTracker.getInstance();
        mobileAppTracker.setUserEmail(fbEmail);
        // The gender check below matches "male" exactly, so any other value, including "" from a
        // missing field, is sent as 1.
        mobileAppTracker.setUserName(fbFullName);
        // 0 = male, 1 = female
        mobileAppTracker.setGender("male".equals(fbGender) ? 0 : 1);
        mobileAppTracker.setFacebookUserId(fbUserId);
        mobileAppTracker.measureAction("registration");

    }


    /**
     * The Flurry event carries email, Facebook id, full name and first name; gender and age are
     * not added.
     */
    private void setFlurryEvent(String fbEmail, String fbUserId, String fbAge, String fbFullName, String fbGender, String fbUserName) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("email", fbEmail);
        params.put("facebook Id", fbUserId);
        params.put("full name", fbFullName);
        params.put("username",fbUserName);
        FlurryAgent.logEvent("User register with facebook form certificate dialog",  params);

    }


    /**
     * Starts SignIn in the background, stores the Facebook profile, then opens MainScreen and
     * finishes. SignIn can complete after finish and still stores its result through
     * setServerDefaults, which uses the application context's preferences.
     */
    public void setFacebookDefaults(String fbUserName, String fbFullName, String fbUserId) throws JSONException {
        new SignIn().execute();

        SharedPreferences defaults = getApplicationContext().getSharedPreferences("defaults", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = defaults.edit();


        // A non-empty facebookId makes the Go button skip the login dialog; if the id read was "",
        // the dialog appears again on the next Go.
        editor.putString("facebookId", fbUserId);
        editor.putString("username", fbUserName);
        editor.putString("name", fbFullName);
        // The value read at startup is written back, so logging in leaves the show-at-launch
        // choice as it was.
        editor.putBoolean("showLogin", showLogin);


        editor.commit();


        Intent intent = new Intent(getApplicationContext(), MainScreen.class);
        startActivity(intent);

        finish();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fbLoginBtn:
                facebookLogin();
                break;
            case R.id.publishIBtn:
                Log.i("info", "publish button pressed");
                break;


            case R.id.skipPublishIBtn:
                Log.i("info", "skip Publish button pressed");
                // backDialog is assigned in backDialog(), which also attaches this listener, so it
                // is set whenever this case runs.
                if (backDialog.isShowing())
                    backDialog.dismiss();
                break;

            case R.id.imageViewBtnGo:

                playSound();

                // An absent or empty facebookId opens the login dialog; otherwise MainScreen
                // starts after 500 ms, and this activity is not finished.
                if (defaults.getString("facebookId", "").equals("")) {
                    showDialog();

                } else {
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(TransitionScreen.this, MainScreen.class);

                            startActivity(i);
                        }
                    }, 500);
                }
                break;



        }
    }


    private void publishFeedDialog() {
    }


    /**
     * Each tap creates its own player, which releases itself when playback completes; overlapping
     * taps play overlapping sounds.
     */
    private void playSound() {
        MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.sound_go_old);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mPlayer.start();
    }

    /**
     * Expects {"Auth":{"Id","Expiry","UserId"}}. A missing key throws JSONException before commit,
     * so no partial set is stored.
     */
    public void setServerDefaults(JSONObject tokenParams) throws JSONException {

        SharedPreferences defaults = getApplicationContext().getSharedPreferences("defaults", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = defaults.edit();

        String token = tokenParams.getJSONObject("Auth").getString("Id");
        String expiry = tokenParams.getJSONObject("Auth").getString("Expiry");
        String userId = tokenParams.getJSONObject("Auth").getString("UserId");


        editor.putString("token", token);
        editor.putString("expiry", expiry);
        editor.putString("userId", userId);
        editor.commit();

    }


    public void onConnected(Bundle bundle) {

    }

    public void onDisconnected() {

    }

    public void onConnectionFailed(ConnectionResult connectionResult) {

    }


    /**
     * Posts the Facebook profile as a UTF-8 form to the staging URL plus "user/facebook" and
     * returns the parsed JSON reply, or null on any failure.
     */
    private class SignIn extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected JSONObject doInBackground(String... params) {
            String url = getString(R.string.staging_url) + "user/facebook";

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                HttpParams httpParameters = httppost.getParams();
                httppost.setHeader("Accept", "application/json");
                int timeoutConnection = 10000;
                // Connection and read timeouts are both 10 seconds, so a stalled server fails the
                // task instead of blocking it.
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                int timeoutSocket = 10000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("Email", fbEmail == null ? fbUserId + "@facebook.com" : fbEmail));
                nameValuePairs.add(new BasicNameValuePair("FacebookId", fbUserId));
                nameValuePairs.add(new BasicNameValuePair("Age", fbAge == null ? "" : fbAge));
                nameValuePairs.add(new BasicNameValuePair("FullName", fbFullName));
                nameValuePairs.add(new BasicNameValuePair("Gender", fbGender));
                nameValuePairs.add(new BasicNameValuePair("Username", fbUserName));
                nameValuePairs.add(new BasicNameValuePair("DeviceId", deviceId));
                nameValuePairs.add(new BasicNameValuePair("DeviceType", "android"));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

                // Execute HTTP Post Request
                HttpResponse response = httpclient.execute(httppost);
                String responseThis = EntityUtils.toString(response.getEntity());
                // The status code is only logged; the body is parsed whatever the status, and a
                // non-JSON body throws and ends in the catch below.
                Log.e("API response", "status " + response.getStatusLine().getStatusCode());
                return new JSONObject(responseThis);


            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Error", e.getMessage());
                return null;
            }

        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null result means the request or parsing failed, so nothing is stored.
            if (result == null) {
                return;
            }
            // A reply containing "message" is treated as a server error and only logged; any other
            // reply is taken as auth data.
            if (result.has("message")) {
                Log.i("server login error", result.toString());
            } else {
                try {
                    setServerDefaults(result);
                    Log.i("server login success", "auth data stored");
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so Back never closes this screen and only opens the
        // dialog.
        backDialog();



    }


    /**
     * Builds a new dialog on each Back press and keeps it in a field so onClick can dismiss it;
     * both buttons use this activity's onClick.
     */
    public void backDialog()
    {
        backDialog = new Dialog(this);
        backDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        backDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        backDialog.setContentView(R.layout.on_back_dialog);



         ImageButton publishBtn = ((ImageButton) backDialog.findViewById(R.id.publishIBtn));

        publishBtn.setBackgroundColor(Color.TRANSPARENT);

        publishBtn.setOnClickListener(this);
        ImageButton skipPublishBtn = ((ImageButton) backDialog.findViewById(R.id.skipPublishIBtn));

        skipPublishBtn.setBackgroundColor(Color.TRANSPARENT);

        skipPublishBtn.setOnClickListener(this);
        backDialog.show();
    }



    /**
     * Parses a dd/MM/yyyy string and subtracts only the years, so a birthday still to come this
     * year already counts as a full year. Unparseable input returns "".
     */
    public String ageFromBirthday(String userbirthday) {

        String ageWithZero = "";

        try {
            Date userDate = new SimpleDateFormat("dd/MM/yyyy").parse(userbirthday);
            Date now = new Date();
            Calendar userCallender = getCalendar(userDate);

            Calendar nowCalendar = getCalendar(now);

            int age = nowCalendar.get(Calendar.YEAR) - userCallender.get(Calendar.YEAR);

            ageWithZero = String.valueOf(age);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ageWithZero;
    }

    /**
     * Uses the default time zone and locale, so the year is taken in the device's zone.
     */
    private Calendar getCalendar(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }


}
