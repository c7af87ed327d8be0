/*
 * Checks how the app keeps data from the intent that launched it. Push extras are read through
 * `getPushData`, while a launch uri's query parameters and scheme are read through
 * `getStartParam`. Later intents update only the uri.
 */
package com.pelranor.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushDataTest {
    @Test
    public void pushTapDataIsReadOnceAndCleared() {
        Phone.start(new Intent(Intent.ACTION_MAIN).putExtra("push_id", "p7").putExtra("room", "12"));
        // After one read through `getPushData` and one through `GetPushDataByKey`, `room` reads
        // empty. `push_id` is still there, so keys are cleared one at a time.
        assertEquals("12", AndroidApi.getPushData("room"));
        assertEquals("12", AndroidApiSdk.sdkCommand("GetPushDataByKey", "room", "", "", ""));
        assertEquals("", AndroidApi.getPushData("room"));
        assertEquals("p7", AndroidApi.getPushData("push_id"));
        // Clears every remaining key, so `push_id` reads as an empty string afterwards.
        AndroidApi.clearPushData();
        assertEquals("", AndroidApi.getPushData("push_id"));
    }

    @Test
    public void startUriGivesParameters() {
        Phone.start(new Intent(Intent.ACTION_VIEW, Uri.parse("texaspoker://open?room=9")));
        assertEquals("9", AndroidApi.getStartParam("room"));
        // The uri's scheme is available under the key `scheme`; a missing parameter gives an empty
        // string, not null.
        assertEquals("texaspoker", AndroidApi.getStartParam("scheme"));
        assertEquals("", AndroidApi.getStartParam("table"));
    }

    @Test
    public void newIntentKeepsFirstExtrasAndLatestUri() {
        Phone.start();
        Phone.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("a://x?room=1")).putExtra("push_id", "first"));
        assertEquals("first", AndroidApi.getPushData("push_id"));
        assertEquals("1", AndroidApi.getStartParam("room"));
        Phone.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("b://y?room=2")).putExtra("push_id", "second"));
        // Extras from the first new intent are kept, while the uri parameters and scheme follow
        // the latest intent.
        assertEquals("first", AndroidApi.getPushData("push_id"));
        assertEquals("2", AndroidApi.getStartParam("room"));
        assertEquals("b", AndroidApi.getStartParam("scheme"));
    }
}
