// Stand-in (stubs/) for the AppsFlyer SDK's AppsFlyerLib: sends nothing anywhere. It logs each
// event (Log.i, tag "AppsFlyerLib"), keeps a device UID in SharedPreferences "appsflyer", and
// reports a deep link that opened the app to the conversion listener.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final String PREFS_NAME = "appsflyer";
    private static final String PREF_UID = "uid";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.conversionListener = listener;
        return this;
    }

    public void setCustomerUserId(String customerUserId) {
        AppsFlyerProperties.getInstance().set(AppsFlyerProperties.APP_USER_ID, customerUserId);
    }

    /** Reports a deep link that opened the app (the activity's intent data) as app-open attribution. */
    public void start(Context context) {
        AppsFlyerConversionListener listener;
        synchronized (this) {
            listener = conversionListener;
        }
        if (listener == null || !(context instanceof Activity)) {
            return;
        }
        Intent intent = ((Activity) context).getIntent();
        Uri link = intent == null ? null : intent.getData();
        if (link == null) {
            return;
        }
        Map<String, String> attribution = new HashMap<>();
        if (link.isHierarchical()) {
            for (String name : link.getQueryParameterNames()) {
                attribution.put(name, link.getQueryParameter(name));
            }
        }
        attribution.put("link", link.toString());
        listener.onAppOpenAttribution(attribution);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + eventValues);
    }

    /** The device's AppsFlyer id: made once ("<millis>-<random digits>") and kept in preferences. */
    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(PREF_UID, null);
        if (stored == null) {
            long random = new SecureRandom().nextLong() & Long.MAX_VALUE;
            stored = System.currentTimeMillis() + "-" + random;
            prefs.edit().putString(PREF_UID, stored).commit();
        }
        return stored;
    }
}
