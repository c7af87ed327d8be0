/*
 * Checks the share and messaging helpers of AndroidApi and AndroidApiSdk by reading the intents
 * they start from the activity's Robolectric shadow. The started helper pops the next started
 * intent and asserts its action and package, so each check consumes one intent in the order the
 * calls made them. Cases cover SMS with and without a recipient, a plain-text share, a Bluetooth
 * transfer of the app's own APK through a FileProvider URI, WhatsApp links and group chat, and
 * Facebook group and Messenger links.
 */
package com.pelranor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Returns the intent for further checks; passing a null package asserts that the intent names
     * no package, and if nothing was started the first assert fails with a NullPointerException.
     */
    static Intent started(Activity a, String action, String pkg) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(action, i.getAction());
        assertEquals(pkg, i.getPackage());
        return i;
    }

    @Test
    public void smsGoesToTheMessagingApp() {
        Activity a = Phone.start();
        // The number goes into an smsto: URI and the text into the sms_body extra.
        AndroidApi.sendSMSWithPhoneNum("Play with me", "5550101");
        Intent i = started(a, Intent.ACTION_SENDTO, null);
        assertEquals(Uri.parse("smsto:5550101"), i.getData());
        assertEquals("Play with me", i.getStringExtra("sms_body"));
        // sendSMSNodbody has no recipient, so the URI is a bare smsto: and the first parameter
        // becomes the body.
        AndroidApiSdk.sdkCommand("sendSMSNodbody", "Join", "", "", "");
        i = started(a, Intent.ACTION_SENDTO, null);
        assertEquals(Uri.parse("smsto:"), i.getData());
        assertEquals("Join", i.getStringExtra("sms_body"));
    }

    @Test
    public void textShareOpensChooserTarget() {
        Activity a = Phone.start();
        AndroidApiSdk.sdkCommand("openShare", "Come play", "", "", "");
        // The ACTION_SEND intent is read only after Phone.idle(), so it may be started from queued
        // work rather than inside openShare.
        Phone.idle();
        Intent i = started(a, Intent.ACTION_SEND, null);
        assertEquals("text/plain", i.getType());
        assertEquals("Come play", i.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bluetoothSharesACopyOfTheApk() throws Exception {
        Activity a = Phone.start();
        AndroidApi.bluetoothShareApk("");
        Intent i = started(a, Intent.ACTION_SEND, null);
        assertEquals("application/vnd.android.package-archive", i.getType());
        // The intent is addressed explicitly to the Bluetooth OPP launcher class, not left to a
        // chooser.
        assertEquals("com.android.bluetooth.opp.BluetoothOppLauncherActivity", i.getComponent().getClassName());
        Uri uri = i.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI uses the app's FileProvider authority under the external_cache root; its
        // last segment names the copy in the external cache directory, which must match the
        // installed APK byte for byte.
        assertEquals("com.neptune.texaspoker.fileProvider", uri.getAuthority());
        assertEquals("external_cache", uri.getPathSegments().get(0));
        File copy = new File(a.getExternalCacheDir(), uri.getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(new File(a.getApplicationInfo().publicSourceDir).toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void whatsAppShareAndGroup() {
        Activity a = Phone.start();
        AndroidApiSdk.sdkCommand("WhatsAppShareLink", "http://127.0.0.1/r", "Join me", "", "");
        Intent i = started(a, Intent.ACTION_SEND, "com.whatsapp");
        assertEquals("text/plain", i.getType());
        // The text and link are joined as text, newline, link.
        assertEquals("Join me\nhttp://127.0.0.1/r", i.getStringExtra(Intent.EXTRA_TEXT));
        AndroidApiSdk.sdkCommand("whatsappChat", "https://chat.whatsapp.com/g1", "", "", "");
        assertEquals(Uri.parse("https://chat.whatsapp.com/g1"), started(a, Intent.ACTION_VIEW, "com.whatsapp").getData());

        // With activity checking on, starting an intent that no app handles fails; with WhatsApp
        // absent, whatsAppShare ends in a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AndroidApi.whatsAppShare("WhatsAppShareLink", "http://127.0.0.1/r", "Join me");
        Phone.idle();
        assertEquals("Sorry, failed, please install WhatsApp.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookGroupAndChat() {
        Activity a = Phone.start();
        // Group links go to com.facebook.katana and Messenger links to com.facebook.orca, each as
        // ACTION_VIEW with the link as data.
        AndroidApiSdk.sdkCommand("addFbGroup", "fb://group/42", "", "", "");
        assertEquals(Uri.parse("fb://group/42"), started(a, Intent.ACTION_VIEW, "com.facebook.katana").getData());
        AndroidApiSdk.sdkCommand("fbChat", "fb-messenger://groupthreadfbid/7", "", "", "");
        assertEquals(Uri.parse("fb-messenger://groupthreadfbid/7"), started(a, Intent.ACTION_VIEW, "com.facebook.orca").getData());
    }
}
