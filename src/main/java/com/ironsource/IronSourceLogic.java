/*
 * Static facade that keeps one IronSourceHelper in a static field and forwards lifecycle and
 * playVideo calls to it. init must run first: helper starts null, so onPause, onResume or
 * playVideo before init throw a NullPointerException.
 */
package com.ironsource;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

public class IronSourceLogic {
    private final static String logTag = IronSourceLogic.class.getSimpleName() + " ";
    @SuppressLint("StaticFieldLeak")
    private static IronSourceHelper helper;

    public static void init(Activity activity) {
        // Only the first init builds a helper; later calls keep the first Activity.
        if (helper == null) {
            Log.d(logTag, "init ironSourceHelper == null");
            helper = new IronSourceHelper(activity);
        } else {
            Log.d(logTag, "ironSourceHelper != null");
        }
    }

    public static void onStart() {

    }

    public static void onPause() {
        helper.onPause();
    }

    public static void onResume() {
        helper.onResume();
    }

    public static void playVideo(String adPosType, String placementName) {
        Log.d(logTag, "playVideo szAdPosType=" + adPosType + " placementName=" + placementName);
        helper.playVideo(adPosType, placementName);
    }
}
