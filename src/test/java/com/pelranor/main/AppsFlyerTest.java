/*
 * Robolectric tests that read AppsFlyer events back from the AppsFlyerLib log tag. They check
 * which events AndroidApi.appsflyerTrackEvent logs and that a recharge is logged once per order
 * id, even across a restart. They also check what AndroidApiSdk.sdkCommand returns for conversion
 * data and for deep-link rewards.
 */
package com.pelranor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.GameData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerTest {
    /** Each logged event as "logEvent name k=v ..." with its values sorted. */
    private static List<String> events() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyerLib")) {
            // Splitting on " {", "}" and ", " and sorting all but the first part makes the result
            // independent of map order: "logEvent x {b=2, a=1}" becomes "logEvent x a=1 b=2".
            String[] p = item.msg.split(" \\{|\\}|, ");
            Arrays.sort(p, 1, p.length);
            out.add(String.join(" ", p));
        }
        return out;
    }

    @Test
    public void logsEventsWithTheirValues() {
        Phone.start();
        AndroidApi.appsflyerTrackEvent("login_game", "42", "m1", "", "", "", "");
        // A last argument of "5" adds user_lv=5, while tutorial_done is expected with only
        // info=42.
        AndroidApi.appsflyerTrackEvent("af_level_5", "42", "m1", "", "", "", "5");
        AndroidApi.appsflyerTrackEvent("tutorial_done", "42", "m1", "", "", "", "");
        assertEquals(Arrays.asList("logEvent login_game mac=m1 user_id=42",
                "logEvent af_level_5 mac=m1 user_id=42 user_lv=5",
                "logEvent tutorial_done info=42"), events());
    }

    @Test
    public void logsARechargeOncePerOrderEvenAfterARestart() {
        Phone.start();
        AndroidApi.appsflyerTrackEvent("game_recharge", "42", "m1", "199", "o1", "3", "7");
        // The repeat and the call after a fresh start reuse order o1, so only the first call's two
        // events are expected; af_revenue 1.99 is the amount 199 divided by 100.
        AndroidApi.appsflyerTrackEvent("game_recharge", "42", "m1", "199", "o1", "3", "7");
        Phone.start();
        AndroidApi.appsflyerTrackEvent("game_recharge", "42", "m1", "199", "o1", "3", "7");
        assertEquals(Arrays.asList("logEvent game_recharge amount=3139392E30 currency=USD mac=m1"
                        + " recharge_id=o1 szProductNum=3 user_id=42 user_lv=7",
                "logEvent af_purchase af_content_id=42 af_content_type=m1 af_currency=USD af_level=7"
                        + " af_order_id=o1 af_receipt_id=3 af_revenue=1.99"), events());
        // A new order id, o2, logs both events again, taking the count from 2 to 4.
        AndroidApi.appsflyerTrackEvent("game_recharge", "42", "m1", "600", "o2", "3", "7");
        assertEquals(4, events().size());
    }

    @Test
    public void givesConversionData() {
        Phone.start();
        String data = AndroidApiSdk.sdkCommand("getAfConversionData", "", "", "", "");
        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("appsflyer", 0).getString("uid", null);
        // The conversion data must begin with the uid saved in the appsflyer preferences, followed
        // by a comma.
        assertTrue(data, data.startsWith(uid + ","));
    }

    @Test
    public void takesLinkRewardsFromTheDeepLinkThatOpenedTheApp() {
        // linkRewardsNum is static, so the finally block restores it and the deep link's 5 cannot
        // leak into later tests.
        int before = GameData.linkRewardsNum;
        try {
            Phone.start(new Intent(Intent.ACTION_VIEW, Uri.parse("texaspoker://open?link_rewards_num=5")));
            assertEquals("5", AndroidApiSdk.sdkCommand("GetLinkRewardsNum", "", "", "", ""));
        } finally {
            GameData.linkRewardsNum = before;
        }
    }
}
