package com.ironsource;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.pelranor.common.AndroidApi;

/**
 * Relays rewarded-video events to native code under NativeActType_IronSourceResult, using the
 * codes below as the result value.
 */
public class IronSourceHelper implements RewardedVideoListener, ImpressionDataListener {
    private final String logTag = IronSourceHelper.class.getSimpleName();
    private final Activity activity;

    //ironsource appKey
    private final String appKey = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * Set by the rewarded callback and read on close. The reward is reported only when the ad
     * closes.
     */
    private boolean rewardGranted = false;

    private Placement rewardPlacement;

    /**
     * Holds the adPosType given to playVideo. It is echoed back on close, then cleared.
     */
    private String adPlacementName = "";

    private final int rewardFailedCode = 0;
    private final int rewardSucceedCode = 1;
    private final int showFailedCode = 2;
    private final int availabilityChangedCode = 3;


    public IronSourceHelper(Activity activity) {
        this.activity = activity;
        initIronSource();
    }

    /**
     * The listener is registered before init so availability changes raised by init reach this
     * object.
     */
    private void initIronSource() {
        IntegrationHelper.validateIntegration(activity);

        // setting rewarded video listener
        IronSource.setRewardedVideoListener(this);

        // The advertiser id also serves as the ironSource user id.
        String advertisingId = IronSource.getAdvertiserId(activity);
        IronSource.setUserId(advertisingId);

        IronSource.init(activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
        Log.d(logTag, "advertisingId="+advertisingId);

    }

    @Override
    public void onImpressionSuccess(ImpressionData impressionData) {
        if (impressionData != null) {
            Log.d(logTag, "onImpressionSuccess " + impressionData);
        }
    }

    /**
     * invoked when the RewardedVideo ad view has opened.
     * Your Activity will lose focus. Please avoid performing heavy
     * tasks till the video ad will be closed.
     */
    @Override
    public void onRewardedVideoAdOpened() {
        Log.d(logTag, "onRewardedVideoAdOpened");
    }

    /*
     * invoked when the user is about to return to the application after closing the RewardedVideo ad.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        Log.d(logTag, "onRewardedVideoAdClosed rewardGranted=" + rewardGranted);
        int placementId = 0;
        // A close without a prior rewarded callback reports failure instead.
        if (rewardGranted) {
            if (rewardPlacement != null) {
                placementId = rewardPlacement.getPlacementId();
                Log.d(logTag, " onRewardedVideoAdClosed rewardid=" + rewardPlacement.getPlacementId()
                        + " amount=" + rewardPlacement.getRewardAmount() + "  Name=" + rewardPlacement.getRewardName()
                        + "  PlacementName=" + rewardPlacement.getPlacementName());
            }
            // The message is "placementId#adPosType", e.g. "3#shop". placementId stays 0 when no
            // placement was kept.
            AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_IronSourceResult, rewardSucceedCode,  placementId + "#" + adPlacementName);
            rewardPlacement = null;
        } else {
            AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_IronSourceResult, rewardFailedCode, "获取奖励失败");
        }
        // Reset on every close so the next ad starts ungranted.
        rewardGranted = false;
        adPlacementName = "";
    }

    /*
     * invoked when the user is about to return start playing the RewardedVideo.
     */
    @Override
    public void onRewardedVideoAdStarted() {
        Log.d(logTag, "onRewardedVideoAdStarted");
    }

    /*
     * invoked when the user is about to return stop playing the RewardedVideo.
     */
    @Override
    public void onRewardedVideoAdEnded() {
        Log.d(logTag, "onRewardedVideoAdEnded");
    }

    /**
     * Invoked when the user completed the video and should be rewarded.
     * If using server-to-server callbacks you may 　ignore this events and wait
     * for the callback from the　ironSource server.
     *
     * @param placement - the Placement the user completed a video from.
     */
    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Log.d(logTag, "onRewardedVideoAdRewarded " + placement);
        rewardPlacement = placement;
        rewardGranted = true;
    }

    /**
     * invoked when the RewardedVideo ad view has clicked.
     *
     * @param placement the Placement the user clicked from.
     */
    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        Log.d (logTag, "onRewardedVideoAdClicked " );
    }
    /*
     * invoked when there is a change in the ad availability status.
     *
     * @param - available - value will change to true when rewarded videos are *available.
     *                      you can then show the video by calling showRewardedVideo().
     *                      Value will change to false when no videos are available.
     */
    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.d(logTag, "onRewardedVideoAvailabilityChanged " + available);
        // Sends "1" when a video becomes available and "0" otherwise.
        String values = available ? "1" : "0";
        AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_IronSourceResult, availabilityChangedCode,  values);
    }

    /**
     * invoked when the Rewarded Video failed to show.
     *
     * @param error - An object which represents the reason of showRewardedVideo failure.
     */
    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        Log.d(logTag, "onRewardedVideoAdShowFailed " + error);
        // The placement id is always 0 here, and error must be non-null.
        int placementId = 0;
        AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_IronSourceResult, showFailedCode, placementId + "#" + error.getErrorMessage());
    }

    public void onPause() {
        IronSource.onPause(activity);
    }

    public void onResume() {
        IronSource.onResume(activity);
    }

    public void playVideo(String adPosType, String placementName) {
        // Stored before showing so onRewardedVideoAdClosed can return it.
        adPlacementName = adPosType;
        if (IronSource.isRewardedVideoAvailable()) {
            //Show the video.
            IronSource.showRewardedVideo(placementName);
        } else {
            //Report to native code that there is no available video.
            Log.d(logTag, "playVideo Failed");
            // Unavailability is reported at once with showFailedCode. The tag is cleared because
            // no ad was shown.
            AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_IronSourceResult, showFailedCode, 0 + "#" + "The current ad is not available. Please try again later...");
            adPlacementName = "";
        }
    }

}
