// Stand-in for the MobileAppTracker ad measurement service (can't be had here): it logs what it is
// given, nothing more.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {

    private static final String TAG = "MobileAppTracker";
    private static MobileAppTracker instance;

    public static void init(Context context, String advertiserId, String conversionKey) {
        Log.i(TAG, "init " + advertiserId + " " + conversionKey);
        instance = new MobileAppTracker();
    }

    public static MobileAppTracker getInstance() {
        return instance;
    }

    public void setReferralSources(Activity activity) {
        Log.i(TAG, "referral sources " + activity.getLocalClassName());
    }

    public void measureSession() {
        Log.i(TAG, "session");
    }

    public void measureAction(String action) {
        Log.i(TAG, "action " + action);
    }

    public void setUserEmail(String email) {
        Log.i(TAG, "email " + email);
    }

    public void setUserName(String name) {
        Log.i(TAG, "name " + name);
    }

    public void setGender(int gender) {
        Log.i(TAG, "gender " + gender);
    }

    public void setFacebookUserId(String id) {
        Log.i(TAG, "facebook id " + id);
    }
}
