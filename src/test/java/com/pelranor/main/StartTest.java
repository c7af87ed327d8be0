/*
 * Starts the app and checks the static state the launch leaves behind, then drives the activity
 * through pause, resume, new intent, activity result and destroy. The first test also prints
 * channel, agent id, resource path and the native calls recorded in Game.calls, so running it
 * shows what the app started with. Lifecycle forwarding is observed through log lines tagged
 * "SdkLogic " and through static fields on AndroidApi and GooglePay.
 */
package com.pelranor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.solbebex.GooglePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: also the README's start command, which prints what the app started with. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsTheApp() {
        MyCocos2dxActivity activity = Phone.start();
        System.out.println("channel: " + MyCocos2dxActivity.channelName);
        System.out.println("agent id: " + AndroidApiSdk.m_iAgentID);
        System.out.println("SD res path: " + AndroidApi.GetSDResPath());
        System.out.println("native calls received by the game: " + Game.calls);

        assertSame(activity, AndroidApi.mainActivity);
        assertEquals("googleplay", MyCocos2dxActivity.channelName);
        assertEquals(1001, AndroidApiSdk.m_iAgentID);
        assertEquals(51, AndroidApiSdk.m_iThirdInfullType);
        assertNotNull(MyApplication.self);
        assertTrue(Game.calls.contains("nativeCallback 3 IronSourceResult#0"));
    }

    @Test
    public void forwardsLifecycleIntentsAndResults() {
        Phone.start();
        // The log is cleared first so the onResume check sees only what this pause and resume
        // wrote, not start-up output.
        ShadowLog.clear();
        Phone.controller.pause().resume();
        assertTrue(logged("SdkLogic ", "onResume()"));

        Intent push = new Intent().putExtra("push_id", "7");
        // Extras of an intent delivered to the running activity become readable by key through
        // AndroidApi.getPushData.
        Phone.controller.newIntent(push);
        assertEquals("7", AndroidApi.getPushData("push_id"));

        Intent request = new Intent("any.REQUEST");
        // Any request code reaches the activity's result path; the test only checks that SdkLogic
        // logged onActivityResult.
        Phone.controller.get().startActivityForResult(request, 5);
        shadowOf(Phone.controller.get()).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(logged("SdkLogic ", "onActivityResult()"));

        // Destroying the activity resets GooglePay.orderId to the empty string.
        GooglePay.orderId = "order-1";
        Phone.controller.pause().stop().destroy();
        assertEquals("", GooglePay.orderId);
    }

    /**
     * Matches by prefix, so text after the given start is ignored.
     */
    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
