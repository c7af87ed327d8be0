/*
 * Drives the Facebook login and share flows end to end on a Robolectric phone, playing the part of
 * Facebook by answering the started activities, then checks what the game receives through `Game`
 * and what `FacebookSdkLogic` reports. Each test starts from a fresh `Phone.start()`, so callbacks
 * recorded by earlier tests are gone.
 */
package com.pelranor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.calteto.FacebookSdkLogic;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    @Test
    public void loginLogoutAndCancel() {
        MyCocos2dxActivity activity = Phone.start();
        // Login starts an activity for result instead of calling back at once, so the test has to
        // answer that intent itself.
        AndroidApi.facebookLogin();
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64206, login.requestCode);
        assertEquals("com.facebook.FacebookActivity", login.intent.getComponent().getClassName());
        // A successful login result carries the user id and the token as extras; the game gets
        // them joined as `id|token`, here `42|abc`.
        Intent data = new Intent().putExtra("user_id", "42").putExtra("access_token", "abc");
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, data);
        // The native callback is posted to the main looper, so nothing reaches `Game` until it
        // runs.
        Phone.idle();
        assertEquals("nativeCallback 1 FacebookLoginResult#42|abc", Game.last("nativeCallback 1 Facebook"));
        assertTrue(FacebookSdkLogic.isFacebookLogin());

        // Logging out through the string command path must clear the login state that the earlier
        // OK result set.
        AndroidApiSdk.sdkCommand("LogOut", "", "", "", "");
        assertFalse(FacebookSdkLogic.isFacebookLogin());

        AndroidApi.facebookLogin();
        login = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data must report status 0 with a message and leave the user
        // logged out.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        Phone.idle();
        assertEquals("nativeCallback 0 FacebookLoginResult#Cancel the login", Game.last("nativeCallback 0 Facebook"));
        assertFalse(FacebookSdkLogic.isFacebookLogin());
    }

    @Test
    public void sharePhotoWithoutAppAndLinkWithIt() {
        MyCocos2dxActivity activity = Phone.start();
        // With no Facebook app installed, a photo share fails with status 0 and starts no
        // activity.
        AndroidApi.facebookSharePhoto(AndroidApi.GetSDResPath() + "tmp.jpg");
        Phone.idle();
        assertEquals("nativeCallback 0 FacebookShareResult#Unable to share, please install facebook.",
                Game.last("nativeCallback 0 FacebookShare"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Registering a package under this name is enough for the share path to treat Facebook as
        // installed.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        // A link share hands the URL to the installed app as `ACTION_SEND` text and waits for its
        // result.
        AndroidApiSdk.sdkCommand("facebookShareLink", "https://example.com/p", "hi", "", "");
        IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64207, share.requestCode);
        assertEquals(Intent.ACTION_SEND, share.intent.getAction());
        assertEquals("com.facebook.katana", share.intent.getPackage());
        assertEquals("https://example.com/p", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        Phone.idle();
        assertEquals("nativeCallback 1 FacebookShareResult#1", Game.last("nativeCallback 1 FacebookShare"));
    }
}
