/*
 * Robolectric tests that pin what AndroidApi's device and UI calls return once MyCocos2dxActivity
 * is started. They cover the caution dialog and toasts, orientation, screen size, network name,
 * phone identifiers under READ_PHONE_STATE, the stored MAC value, model, SIM state and emulator
 * check, locale and time zone, package queries, the nickname rule, charset conversion and input
 * text. Shadows of TelephonyManager, ConnectivityManager, Build and the package manager set the
 * device state that each call reads.
 */
package com.pelranor.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.pelranor.common.AndroidApi;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * The shared application, used to reach system services, permissions and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Shadow used to set the device id, SIM serial, subscriber id, SIM state and SIM country that
     * the identifier calls read.
     */
    private ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void cautionDialogShowsTitleMessageAndButton() {
        Phone.start();
        AndroidApi.ShowOSMsg("Notice", "Server busy", "OK", "");
        Phone.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(dialog).getTitle().toString());
        assertEquals("Server busy", shadowOf(dialog).getMessage().toString());
        // The third argument becomes the text of the positive button.
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void toastShowsText() {
        Phone.start();
        AndroidApi.ShowToast("Saved", "0");
        Phone.idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // A duration of "0" gives LENGTH_SHORT and "3" gives LENGTH_LONG.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        AndroidApi.ShowToast("Welcome back", "3");
        Phone.idle();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void orientationIsSetAndRead() {
        MyCocos2dxActivity activity = Phone.start();
        AndroidApi.SetScreenOrientation("0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("0", AndroidApi.GetScreenOrientation2());
        AndroidApi.SetScreenOrientation("1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("1", AndroidApi.GetScreenOrientation2());
        // "5" is neither value, so the requested orientation stays portrait and
        // GetScreenOrientation2 still reports "1".
        AndroidApi.SetScreenOrientation("5");
        assertEquals("1", AndroidApi.GetScreenOrientation2());
        assertEquals("1", AndroidApi.GetScreenOrientation());
        // GetScreenOrientation follows the current configuration, so a switch to landscape makes
        // it report "0".
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals("0", AndroidApi.GetScreenOrientation());
    }

    @Test
    public void screenSizeDensityKeyboardAndStatusBar() {
        // 360 by 640 dp at xhdpi, a density of 2.0, gives 720 by 1280 pixels.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port-xhdpi");
        Phone.start();
        assertEquals("720", AndroidApi.GetScreenWidth());
        assertEquals("1280", AndroidApi.GetScreenHeight());
        assertEquals("2.0", AndroidApi.GetDensity());
        // With no keyboard shown the height is "0", and the status bar height comes back as an
        // empty string.
        assertEquals("0", AndroidApi.GetKeybordHeight());
        assertEquals("", AndroidApi.GetStatusBarHeight());
    }

    @Test
    public void netStatusName() {
        Phone.start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", AndroidApi.GetNetStatusName());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("3G/GPRS", AndroidApi.GetNetStatusName());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NO NETWORK", AndroidApi.GetNetStatusName());
    }

    @Test
    public void imeiIccidImsiFollowReadPhoneState() {
        Phone.start();
        phone().setDeviceId("35693803564380912");
        phone().setSimSerialNumber("8986001234567890123456");
        phone().setSubscriberId("460001234567890");
        // Without READ_PHONE_STATE the IMEI falls back to a fixed 16-character value, and ICCID
        // and IMSI return the text "null".
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("5f2e7a1c9b3d4e60", AndroidApi.GetIMEI());
        assertEquals("null", AndroidApi.GetICCID());
        assertEquals("null", AndroidApi.GetIMSI());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission, the 17-digit device id is cut to its first 15 digits and the
        // 22-character SIM serial to its first 20; the 15-digit subscriber id comes back whole.
        assertEquals("356938035643809", AndroidApi.GetIMEI());
        assertEquals("89860012345678901234", AndroidApi.GetICCID());
        assertEquals("460001234567890", AndroidApi.GetIMSI());
        phone().setDeviceId("");
        phone().setSimSerialNumber(null);
        phone().setSubscriberId(null);
        // An empty device id gives the same fallback as a denial, and a null serial or subscriber
        // gives "null".
        assertEquals("5f2e7a1c9b3d4e60", AndroidApi.GetIMEI());
        assertEquals("null", AndroidApi.GetICCID());
        assertEquals("null", AndroidApi.GetIMSI());
    }

    @Test
    public void macAddrIsStoredAndReadBackOnNextStart() {
        Phone.start();
        // On a first start with nothing stored, the MAC is the same 16-character fallback as the
        // IMEI, and it is saved under str_key_mac.
        assertEquals("5f2e7a1c9b3d4e60", AndroidApi.GetMacAddr());
        assertEquals("5f2e7a1c9b3d4e60", PreferenceManager.getDefaultSharedPreferences(app).getString("str_key_mac", ""));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("str_key_mac", "02:1A:3B:4C:5D:6E").commit();
        Phone.start();
        // A stored value is read back on the next start.
        assertEquals("02:1A:3B:4C:5D:6E", AndroidApi.GetMacAddr());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("str_key_mac", "00:90:4C:33:22:11").commit();
        Phone.start();
        // The stored 00:90:4C:33:22:11 is not used, and the fallback comes back instead.
        assertEquals("5f2e7a1c9b3d4e60", AndroidApi.GetMacAddr());
    }

    @Test
    public void modelOsVersionSimAndSimulator() {
        Phone.start();
        ShadowBuild.setModel("Galaxy S24 Ultra 5G");
        ShadowBuild.setVersionRelease("15");
        // The 19-character model is cut to its first 15 characters.
        assertEquals("Galaxy S24 Ultr", AndroidApi.GetDeviceUserName());
        assertEquals("15", AndroidApi.GetOsVersion());
        phone().setSimState(TelephonyManager.SIM_STATE_READY);
        // A ready SIM gives "1" and an absent SIM gives "0".
        assertEquals("1", AndroidApi.CanSendSMS());
        phone().setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("0", AndroidApi.CanSendSMS());
        assertEquals("0", AndroidApi.isSimulator());
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/7:userdebug/dev-keys");
        // A fingerprint starting with "generic" turns the result to "1", the same mark
        // CheckSimulator.isSimulator2 checks first.
        assertEquals("1", AndroidApi.isSimulator());
    }

    @Test
    public void countryLanguageAndTimeZone() {
        // The default locale and time zone are global to the JVM, so they are saved here and
        // restored in finally for the other tests.
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            Phone.start();
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            // The short name of the zone is returned, here JST for Asia/Tokyo.
            assertEquals("JST", AndroidApi.GetCurrentTimeZone());
            Locale.setDefault(Locale.forLanguageTag("zh-Hant-TW"));
            phone().setSimCountryIso("in");
            // The SIM country wins and is upper-cased; when it is empty the locale's country, TW,
            // is used.
            assertEquals("IN", AndroidApi.GetCountry());
            phone().setSimCountryIso("");
            assertEquals("TW", AndroidApi.GetCountry());
            // Language, country and script are joined with underscores.
            assertEquals("zh_TW_Hant", AndroidApi.GetLanguage());
        } finally {
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void appAndPackageInfo() {
        Phone.start();
        // Robolectric's default package gives version name "1.0" and code "1".
        assertEquals("1.0", AndroidApi.GetSelfVersion());
        assertEquals("1", AndroidApi.GetSelfVersionCode());
        assertEquals("com.neptune.texaspoker", AndroidApi.GetSelfPackageName());
        // A package that is not installed gives "0" and an empty version; once installed it gives
        // "1" and its versionName.
        assertEquals("0", AndroidApi.CanOpenApp("com.whatsapp"));
        assertEquals("", AndroidApi.GetAppVersionRt("com.whatsapp"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.versionName = "2.24.1";
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals("1", AndroidApi.CanOpenApp("com.whatsapp"));
        assertEquals("2.24.1", AndroidApi.GetAppVersionRt("com.whatsapp"));
    }

    @Test
    public void nickNameRule() {
        Phone.start();
        assertEquals("1", AndroidApi.CheckNickNameCorrect("张三"));
        // Ten characters pass and eleven fail; a single character, a leading Latin letter and a
        // "!" also fail.
        assertEquals("1", AndroidApi.CheckNickNameCorrect("张三abc_9中文X"));
        assertEquals("0", AndroidApi.CheckNickNameCorrect("张三abc_9中文XY"));
        assertEquals("0", AndroidApi.CheckNickNameCorrect("张"));
        assertEquals("0", AndroidApi.CheckNickNameCorrect("a张三"));
        assertEquals("0", AndroidApi.CheckNickNameCorrect("张三!"));
    }

    @Test
    public void convertsCharset() throws Exception {
        Phone.start();
        assertArrayEquals("德州扑克".getBytes(StandardCharsets.UTF_8),
                AndroidApi.convertToPointedCode("GBK", "UTF-8", "德州扑克".getBytes("GBK")));
        assertNull(AndroidApi.convertToPointedCode("NO-SUCH-CODE", "UTF-8", new byte[] {65}));
    }

    @Test
    public void inputStringReachesEngine() {
        MyCocos2dxActivity activity = Phone.start();
        AndroidApi.SetInputString("all in");
        // The text is set on the GL surface view, where the engine reads its input.
        assertEquals("all in", activity.GetGLSurfaceView().getInputString());
    }
}
