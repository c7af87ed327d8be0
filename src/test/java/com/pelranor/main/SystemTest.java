/*
 * Covers AndroidApi's system helpers: launching sibling apps, browsers and the Play Store,
 * installing APKs, vibration, notification channels, launcher shortcuts, exit and temporary-file
 * cleanup. Each test starts the app, shapes the package manager, activity manager and process
 * shadows so the helper sees the device it needs, then reads back started intents, broadcasts,
 * dialogs, toasts and killed pids. register adds an activity and an intent filter, so intent
 * resolution inside the helpers can find that activity.
 */
package com.pelranor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {
    /**
     * Robolectric gives each test a fresh application, so shadow settings made through it do not
     * carry into the next test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowPackageManager pm() {
        return shadowOf(app.getPackageManager());
    }

    /**
     * The component is added before its filter so the filter is attached to an activity the
     * package manager already lists.
     */
    private void register(String pkg, String cls, IntentFilter filter) {
        ComponentName c = new ComponentName(pkg, cls);
        pm().addActivityIfNotPresent(c);
        pm().addIntentFilterForActivity(c, filter);
    }

    @Test
    public void openAppPassesLoginDataAndKillsOnChange() {
        MyCocos2dxActivity activity = Phone.start();
        register("com.pelranor.omaha", "com.pelranor.omaha.Main", IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        // A running process for the target package with pid 4242 gives OpenApp a process it can
        // kill.
        ActivityManager.RunningAppProcessInfo running = new ActivityManager.RunningAppProcessInfo("com.pelranor.omaha", 4242, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(running));
        String data = "78563412000000000a000000";
        // OpenApp answers 1 when it started the target, and the launch intent carries user name,
        // password and the data string as extras.
        assertEquals("1", AndroidApi.OpenApp("com.pelranor.omaha", "com.pelranor.omaha.Main", "bob", "pw", data));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelranor.omaha.Main", intent.getComponent().getClassName());
        assertEquals("bob", intent.getStringExtra("userName"));
        assertEquals("pw", intent.getStringExtra("password"));
        assertEquals(data, intent.getStringExtra("dateUser"));
        // The first launch kills the target's running process.
        assertTrue(ShadowProcess.wasKilled(4242));
        ShadowProcess.clearKilledProcesses();
        // Repeating the same user and data leaves the process alone.
        AndroidApi.OpenApp("com.pelranor.omaha", "com.pelranor.omaha.Main", "bob", "pw", data);
        assertFalse(ShadowProcess.wasKilled(4242));
        // Changing only the data string kills the process again.
        AndroidApi.OpenApp("com.pelranor.omaha", "com.pelranor.omaha.Main", "bob", "pw", "78563412000000000b000000");
        assertTrue(ShadowProcess.wasKilled(4242));
        ShadowProcess.clearKilledProcesses();
        // Changing only the user name also kills it.
        AndroidApi.OpenApp("com.pelranor.omaha", "com.pelranor.omaha.Main", "ann", "pw", "78563412000000000b000000");
        assertTrue(ShadowProcess.wasKilled(4242));
    }

    @Test
    public void openAppRetriesWithLobby() {
        MyCocos2dxActivity activity = Phone.start();
        // With no activity registered for the class, OpenApp answers 0 and starts nothing.
        assertEquals("0", AndroidApi.OpenApp("com.pelranor.omaha", "com.pelranor.omaha.Gone", "bob", "pw", "78563412"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Once the class com.pelranor.lobby.lobby exists in the same package, OpenApp falls back
        // to it for the missing class and answers 1.
        register("com.pelranor.omaha", "com.pelranor.lobby.lobby", IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        assertEquals("1", AndroidApi.OpenApp("com.pelranor.omaha", "com.pelranor.omaha.Gone", "bob", "pw", "78563412"));
        assertEquals("com.pelranor.lobby.lobby", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browserStockElseAnyViewer() {
        MyCocos2dxActivity activity = Phone.start();
        // With activity checking on, the first OpenBrowser call finds no handler, starts nothing
        // and returns normally.
        shadowOf(app).checkActivities(true);
        String url = "https://poker.example/news";
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("https");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        AndroidApi.OpenBrowser(url);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With only a generic https viewer present, the intent is implicit and names no component.
        register("com.android.chrome", "com.android.chrome.Main", filter);
        AndroidApi.OpenBrowser(url);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNull(intent.getComponent());
        assertEquals(url, intent.getDataString());
        // Once com.android.browser's BrowserActivity exists, the intent names that component
        // explicitly, so it wins over other viewers.
        register("com.android.browser", "com.android.browser.BrowserActivity", filter);
        AndroidApi.OpenBrowser(url);
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.browser.BrowserActivity", intent.getComponent().getClassName());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void googleRateNeedsStore() {
        MyCocos2dxActivity activity = Phone.start();
        // Without com.android.vending installed, OpenGoogleRate shows a toast and starts nothing.
        AndroidApi.OpenGoogleRate();
        Phone.idle();
        assertEquals("Google store is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        pm().installPackage(store);
        AndroidApi.OpenGoogleRate();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.neptune.texaspoker", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }

    @Test
    public void storeDownloadPage() {
        MyCocos2dxActivity activity = Phone.start();
        // An empty package argument opens the details page of the app's own package id.
        AndroidApi.openGooglePlayDownloadApkUrl("");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.neptune.texaspoker", intent.getDataString());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering the store's launcher activity makes the helper address
        // LaunchUrlHandlerActivity directly, with the given package in the link.
        register("com.android.vending", "com.android.vending.AssetBrowserActivity", filter);
        AndroidApi.openGooglePlayDownloadApkUrl("com.pelranor.omaha");
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", intent.getComponent().getClassName());
        assertEquals("market://details?id=com.pelranor.omaha", intent.getDataString());
    }

    @Test
    public void installApkAsksPermissionThenInstalls() throws Exception {
        MyCocos2dxActivity activity = Phone.start();
        // A path to a missing file shows no dialog.
        AndroidApi.InstallApp(AndroidApi.GetSDResPath() + "none.apk");
        Phone.idle();
        assertNull(ShadowDialog.getLatestDialog());
        File apk = new File(AndroidApi.GetSDResPath() + "poker.apk");
        assertTrue(apk.createNewFile());
        AndroidApi.InstallApp(apk.getPath());
        Phone.idle();
        // For an existing APK nothing starts yet; a dialog showing m_apkUpdateTipMsg asks first.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(AndroidApiSdk.m_apkUpdateTipMsg, ((TextView) dialog.findViewById(com.facebook.R.id.content)).getText().toString());
        // Tapping submit asks for the unknown-sources setting with INSTALL_PERMISSIONS_RES as the
        // request code.
        dialog.findViewById(com.neptune.texaspoker.R.id.submit).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.intent.getAction());
        assertEquals(AndroidApi.INSTALL_PERMISSIONS_RES, ask.requestCode);
        // Install permission is granted before the result arrives, so the result handler goes on
        // to the install intent.
        pm().setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, null);
        Phone.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // A file under GetSDResPath maps to the FileProvider's external_files root, and the intent
        // grants read access on that URI.
        assertEquals("content://com.neptune.texaspoker.fileProvider/external_files/poker.apk", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // A file in the Cocos2dx writable path maps to the files root instead; with the permission
        // already granted, this install intent starts right away.
        File inner = new File(Cocos2dxHelper.getCocos2dxWritablePath(), "inner.apk");
        assertTrue(inner.createNewFile());
        AndroidApi.InstallApp(inner.getPath());
        Phone.idle();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.neptune.texaspoker.fileProvider/files/inner.apk", intent.getDataString());
    }

    @Test
    public void vibrates() {
        Phone.start();
        // This entry point takes the duration as an int, unlike the string form on AndroidApiSdk.
        AndroidApi.StartVibrator(300);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void notificationChannelsAndSwitch() {
        Phone.start();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // normal_channel exists after start-up without any explicit call.
        assertNotNull(nm.getNotificationChannel("normal_channel"));
        AndroidApi.createNoticeChannel("match", "Match", NotificationManager.IMPORTANCE_HIGH);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("match").getImportance());
        // getIsOpenNotification mirrors the notification manager's enabled flag as "1" or "0".
        assertEquals("1", AndroidApiSdk.sdkCommand("getIsOpenNotification", "", "", "", ""));
        shadowOf(nm).setNotificationsEnabled(false);
        assertEquals("0", AndroidApiSdk.sdkCommand("getIsOpenNotification", "", "", "", ""));
    }

    @Test
    public void shortcutAddedOncePerVersionAndRemoved() {
        Phone.start();
        AndroidApi.AddShortCut();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent add = sent.get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
        assertEquals("Texas Poker", add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MyCocos2dxActivity.class.getName(), target.getComponent().getClassName());
        // A second AddShortCut sends no further broadcast, so the count stays 1.
        AndroidApi.AddShortCut();
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        // DelShortCut sends the uninstall action under the same name as the second broadcast.
        AndroidApi.DelShortCut();
        Intent del = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", del.getAction());
        assertEquals("Texas Poker", del.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void gameExitFinishes() {
        MyCocos2dxActivity activity = Phone.start();
        // After Phone.idle() the activity is finishing and the app's own pid has been killed.
        AndroidApi.GameExit("");
        Phone.idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void deleteTempApkFileKeepsOthers() throws Exception {
        Phone.start();
        File dir = new File(AndroidApi.GetSDResPath(), "dl");
        // mkdirs on dl/sub.apk creates dl as a side effect and leaves a directory whose name ends
        // in .apk.
        new File(dir, "sub.apk").mkdirs();
        for (String name : new String[] {"a.apk", "b.patch", "c.zip"}) {
            new File(dir, name).createNewFile();
        }
        // Files ending in .apk and .patch are removed, while the .zip file stays.
        AndroidApi.DeleteTempApkFile(dir.getPath());
        assertFalse(new File(dir, "a.apk").exists());
        assertFalse(new File(dir, "b.patch").exists());
        assertTrue(new File(dir, "c.zip").exists());
    }
}
