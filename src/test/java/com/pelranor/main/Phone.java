package com.pelranor.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import com.calteto.AppsFlyerApi;
import com.ironsource.IronSourceLogic;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.GlobalMethod;
import com.solbebex.GooglePay;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a phone does: the device has an ANDROID_ID, the package is signed and the
 * manifest's providers exist; then MyCocos2dxActivity is launched with the given intent.
 */
public final class Phone {
    public static ActivityController<MyCocos2dxActivity> controller;

    public static MyCocos2dxActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    public static MyCocos2dxActivity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2e7a1c9b3d4e60");
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("3082010a0282010100c1a5")};
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        newProcess();
        controller = Robolectric.buildActivity(MyCocos2dxActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * A phone starts the app in a new process: the static state an earlier start left in this
     * sandbox (caches, the start bundle, the last opened app) is set back to its initial value.
     */
    static void newProcess() {
        set(AndroidApi.class, "cachedMacAddr", null);
        set(AndroidApi.class, "startBundle", null);
        set(AndroidApi.class, "startUri", null);
        set(AndroidApi.class, "webView", null);
        set(AndroidApi.class, "lastGameId", 0);
        set(AndroidApi.class, "lastUserId", 0);
        set(AndroidApi.class, "lastUserName", "");
        set(GlobalMethod.class, "m_strSdPath", "");
        set(GlobalMethod.class, "preferences", null);
        set(GlobalMethod.class, "m_strLaunchActivityName", null);
        set(AppsFlyerApi.class, "trackCache", null);
        set(IronSourceLogic.class, "helper", null);
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        GooglePay.orderId = "";
        Game.calls.clear();
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main looper (also the engine's GL thread here) has due. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
