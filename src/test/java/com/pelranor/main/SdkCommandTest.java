/*
 * Exercises AndroidApiSdk.sdkCommand, the dispatcher the game calls with a command name and four
 * string parameters and which answers with a string. Each test starts the app with Phone.start(),
 * then changes Robolectric shadows (build hardware, network, clipboard, vibrator, started
 * activities, log) and checks the returned strings or side effects. Tests that write static
 * GameData fields restore them in a finally block, because those values live for the whole JVM and
 * would otherwise leak into later tests.
 */
package com.pelranor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Vibrator;

import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.GameData;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkCommandTest {
    /**
     * Fills the last two parameters with empty strings so each call site names only the command
     * and its first two values.
     */
    private static String cmd(String command, String p1, String p2) {
        return AndroidApiSdk.sdkCommand(command, p1, p2, "", "");
    }

    @Test
    public void deviceAndNetworkInfo() {
        MyCocos2dxActivity activity = Phone.start();
        assertEquals("US", cmd("GetCountryCode", "", ""));
        assertEquals("en_US", cmd("GetLanguageCode", "", ""));
        // The expected value is the JVM default zone's short standard-time name, so the check
        // holds in whatever zone the test machine runs.
        assertEquals(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT), cmd("GetTimeZone", "", ""));
        assertEquals("0", cmd("isSimulator", "", ""));
        // The same command answers 0 before and 1 after the hardware name becomes goldfish, so the
        // answer depends on the hardware name as it stands at each call.
        ShadowBuild.setHardware("goldfish");
        assertEquals("1", cmd("isSimulator", "", ""));
        assertEquals("0", cmd("GetStatusBarHeight", "", ""));
        assertEquals(Build.BRAND + "|" + Build.MODEL, cmd("GetBrandAndModel", "", ""));

        // With the default shadow network GetNetStatus answers 1; once the active network info is
        // cleared it answers 0 and GetNetStatusName answers NO NETWORK.
        assertEquals("1", cmd("GetNetStatus", "", ""));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NO NETWORK", cmd("GetNetStatusName", "", ""));
        assertEquals("0", cmd("GetNetStatus", "", ""));
    }

    @Test
    public void copyLanguageRewardsAndUnknown() {
        MyCocos2dxActivity activity = Phone.start();
        assertEquals("success", cmd("CopyCode", "CODE-77", ""));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE-77", clipboard.getText().toString());

        // Saves both static values first, because SetUserLanguageType and the direct write below
        // change process-wide state.
        int language = GameData.userLanguageType;
        int rewards = GameData.linkRewardsNum;
        try {
            cmd("SetUserLanguageType", "3", "");
            assertEquals(3, GameData.userLanguageType);
            // The command reports the field's current value as a string, so 5 comes back as "5".
            GameData.linkRewardsNum = 5;
            assertEquals("5", cmd("GetLinkRewardsNum", "", ""));
        } finally {
            GameData.userLanguageType = language;
            GameData.linkRewardsNum = rewards;
        }
        // An unrecognised command name yields the string Invalid Method rather than throwing.
        assertEquals("Invalid Method", cmd("noSuchCommand", "", ""));
        assertEquals("0", AndroidApiSdk.getUnFinishedOrderStatus("", "", "", "", ""));
        assertEquals("1", AndroidApiSdk.closeGooglePay("", "", "", "", ""));
    }

    @Test
    public void eventsDialVideoAndVibration() {
        MyCocos2dxActivity activity = Phone.start();
        // The value string is split on "&&" and only its first field appears in the logged map,
        // e.g. u9 gives {info=u9}; the second call ends in an empty field and still logs. The
        // check reads AppsFlyerLib.logEvent's log line "logEvent <name> <map>".
        cmd("AppsflyerEvent", "x_event", "u9&&mac&&0&&r1&&1&&5");
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").stream()
                .anyMatch(l -> l.msg.equals("logEvent x_event {info=u9}")));
        cmd("AppsflyerEvent", "y_event", "u8&&mac&&0&&r1&&1&&");
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").stream()
                .anyMatch(l -> l.msg.equals("logEvent y_event {info=u8}")));

        // open_telephone starts a dial screen, not a call, with the number as a tel: URI.
        cmd("open_telephone", "5551234", "");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());

        // The not-available answer is looked for only after Phone.idle(), as the call recorded by
        // Game.last may not be present when playVideo returns.
        cmd("playVideo", "shop", "DefaultRewardedVideo");
        Phone.idle();
        assertEquals("nativeCallback 2 IronSourceResult#0#The current ad is not available. Please try again later...",
                Game.last("nativeCallback 2 IronSource"));

        // This entry point takes the duration as a string; "120" reaches the vibrator as 120
        // milliseconds.
        AndroidApiSdk.startVibrator("120", "", "", "", "");
        assertEquals(120, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void sdkLoginStartsFacebookOnlyForId1() {
        // Only login type 1 starts an activity for a result; type 2 starts nothing, which
        // getNextStartedActivity shows by returning null.
        MyCocos2dxActivity activity = Phone.start();
        AndroidApiSdk.sdkLogin("2", "", "", "", "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        AndroidApiSdk.sdkLogin("1", "", "", "", "");
        assertEquals(64206, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
