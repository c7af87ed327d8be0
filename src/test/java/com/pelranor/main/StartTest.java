package com.pelranor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
