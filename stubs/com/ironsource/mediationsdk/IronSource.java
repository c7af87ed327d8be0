// Stand-in (stubs/) for the ironSource mediation SDK's IronSource: there is no ad network here,
// so no rewarded video is ever available and showing one always fails.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static final String TAG = "IronSource";
    private static final int NO_AD_AVAILABLE_CODE = 1;

    public enum AD_UNIT {
        REWARDED_VIDEO
    }

    private static volatile RewardedVideoListener rewardedVideoListener;
    private static volatile String userId;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /** No advertising-id service exists here, so there is no id: "". */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /** Starts the given ad units; with no ad network the rewarded-video listener hears "not available". */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i(TAG, "init appKey=" + appKey + " userId=" + userId + " (no ad network)");
        for (AD_UNIT adUnit : adUnits) {
            RewardedVideoListener listener = rewardedVideoListener;
            if (adUnit == AD_UNIT.REWARDED_VIDEO && listener != null) {
                listener.onRewardedVideoAvailabilityChanged(false);
            }
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    public static void showRewardedVideo(String placementName) {
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener != null) {
            listener.onRewardedVideoAdShowFailed(new IronSourceError(NO_AD_AVAILABLE_CODE,
                    "No rewarded video ad is available for placement " + placementName));
        }
    }
}
