/*
 * Opens the app's web-page dialog through AndroidApi and checks the loaded URL, the window size,
 * the JavaScript bridge named android, closing, and the image file chooser. shown polls for the
 * dialog with up to 200 rounds of a 5 ms sleep plus an idle, about one second, and returns null if
 * none appeared. web takes the WebView as the first child of the dialog's content view. Calls from
 * page to game are checked through the strings recorded in Game.calls.
 */
package com.pelranor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.MyWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    static final String URL = "http://127.0.0.1/page.html";

    static Dialog shown() throws InterruptedException {
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(5);
            Phone.idle();
        }
        return ShadowDialog.getLatestDialog();
    }

    static WebView web(Dialog d) {
        return (WebView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void opensPageFullScreenWithJavaScript() throws Exception {
        Phone.start();
        // The flag 1 with the current orientation gives a window of MATCH_PARENT both ways, with
        // JavaScript turned on.
        AndroidApi.OpenWebView(URL, "1", AndroidApi.GetScreenOrientation());
        Dialog d = shown();
        assertTrue(d.isShowing());
        WebView w = web(d);
        assertEquals(URL, shadowOf(w).getLastLoadedUrl());
        assertTrue(w.getSettings().getJavaScriptEnabled());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, d.getWindow().getAttributes().width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, d.getWindow().getAttributes().height);
    }

    @Test
    public void opensPageWithSize() throws Exception {
        Phone.start();
        // The width and height strings become the window size, here 300 by 200.
        AndroidApi.OpenWebViewWithSize(URL, "0", "300", "200");
        Dialog d = shown();
        assertEquals(URL, shadowOf(web(d)).getLastLoadedUrl());
        assertEquals(300, d.getWindow().getAttributes().width);
        assertEquals(200, d.getWindow().getAttributes().height);
    }

    @Test
    public void pageMessagesReachTheGame() throws Exception {
        Phone.start();
        AndroidApi.OpenWebView(URL, "0", "0");
        // Takes the object the page reaches under the name android.
        MyWebView.JsInterface js = (MyWebView.JsInterface) shadowOf(web(shown())).getJavascriptInterface("android");
        js.sendMsg("GetDeviceInfo");
        // Page messages are name#values with comma-separated values; the first value, 42, becomes
        // the info entry in the logged event map.
        js.sendMsg("AppsflyerEvent#tutorial_done,42,m1,,,,");
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").stream().anyMatch(l -> l.msg.equals("logEvent tutorial_done {info=42}")));
        js.share("info");
        js.returnParam("v");
        Phone.idle();
        // The device info is JSON after the first '#'; the limit of 2 on split keeps any later '#'
        // inside the JSON.
        JSONObject info = new JSONObject(Game.last("nativeCallback 1 GetDeviceInfoResult#").split("#", 2)[1]);
        assertEquals("com.neptune.texaspoker", info.getString("package"));
        assertEquals("googleplay", info.getString("channel"));
        assertTrue(Game.calls.contains("nativeCallback 1 OpenShare#info"));
        assertTrue(Game.calls.contains("nativeCallBackWebViewReturnParam v"));
    }

    @Test
    public void closesWithCallbackAndByBackKey() throws Exception {
        Phone.start();
        AndroidApi.OpenWebView(URL, "0", "0");
        Dialog d = shown();
        ((MyWebView.JsInterface) shadowOf(web(d)).getJavascriptInterface("android")).closeWebView("x");
        // closeWebView dismisses the dialog and sends nativeWebViewClose, then CloseWebView with
        // the page's argument, in that order.
        Phone.idle();
        assertFalse(d.isShowing());
        assertEquals(List.of("nativeWebViewClose", "nativeCallback 1 CloseWebView#x"),
                Game.calls.subList(Game.calls.size() - 2, Game.calls.size()));
        Game.calls.clear();
        // Closing again with no page open sends nothing to the game.
        AndroidApi.CloseWebView("y");
        Phone.idle();
        assertTrue(Game.calls.isEmpty());

        AndroidApi.OpenWebView(URL, "0", "0");
        Phone.idle();
        d = ShadowDialog.getLatestDialog();
        // Back key down and up close the page the same way, but with an empty CloseWebView
        // argument.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Phone.idle();
        assertFalse(d.isShowing());
        assertEquals(List.of("nativeWebViewClose", "nativeCallback 1 CloseWebView#"), Game.calls);
    }

    @Test
    public void pageImagePickGetsTheUriOrNull() throws Exception {
        Activity a = Phone.start();
        AndroidApi.OpenWebView(URL, "0", "0");
        WebView w = web(shown());
        List<Uri[]> got = new ArrayList<>();
        Uri pick = Uri.parse("content://media/external/images/media/7");
        // Runs the chooser twice: once answered OK with a picked image, once cancelled.
        for (int code : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            assertTrue(shadowOf(w).getWebChromeClient().onShowFileChooser(w, got::add, null));
            ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(AndroidApi.ON_ACT_WEB_IMG_FROM_ALBUM, r.requestCode);
            assertEquals(Intent.ACTION_PICK, r.intent.getAction());
            assertEquals("image/*", r.intent.getType());
            shadowOf(a).receiveResult(r.intent, code, code == Activity.RESULT_OK ? new Intent().setData(pick) : null);
            Phone.idle();
        }
        // OK delivers a one-element array with the picked URI, cancel delivers null, and each
        // chooser call got exactly one answer.
        assertArrayEquals(new Uri[] {pick}, got.get(0));
        assertNull(got.get(1));
        assertEquals(2, got.size());
    }
}
