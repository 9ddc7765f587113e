// Stand-in for AppsFlyer attribution (can't be had here): it logs what it is given, nothing more.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    public static void trackEvent(Context context, String event, Map<String, Object> values) {
        Log.i("AppsFlyerLib", event + " " + values);
    }
}
