/*
 * Covers the payment paths between the app and the game. These are a Google Play purchase on a
 * device without billing, the pending-order file that `CallBackVacOver` removes, and pay results
 * that reach the game either through a confirming dialog or directly.
 */
package com.pelranor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    /**
     * The order id is followed by `==` and then the billing error text.
     */
    private static final String UNPAID = "nativeCallback 2 GooglePlayPayResult#ord7==Billing service unavailable on device.";

    @Test
    public void payIsUnpaidWithoutPlayStoreAndCanBeRetried() {
        Phone.start();
        AndroidApiSdk.sdkPay("3", "ord7", "coins_100", "51", "0.99");
        Phone.idle();
        assertEquals(UNPAID, Game.last("nativeCallback 2 GooglePlayPayResult"));
        AndroidApiSdk.sdkPay("3", "ord7", "coins_100", "51", "0.99");
        Phone.idle();
        // Two matching lines show the retry ran a fresh purchase rather than being blocked by the
        // first order. The count starts at zero because `Phone.start()` clears the calls.
        assertEquals(2, Collections.frequency(Game.calls, UNPAID));
    }

    @Test
    public void vacOverZeroRemovesPendingOrder() throws Exception {
        Phone.start();
        File order = new File(AndroidApi.GetSDResPath() + "purchase.cf");
        assertTrue(order.createNewFile());
        // An argument of `1` keeps the file, while `0` sent through `sdkCommand` deletes it.
        AndroidApiSdk.CallBackVacOver("1");
        assertTrue(order.exists());
        AndroidApiSdk.sdkCommand("CallBackVacOver", "0", "", "", "");
        assertFalse(order.exists());
    }

    @Test
    public void payResultsReachTheGame() {
        Phone.start();
        // Code -2 first shows a dialog that cannot be cancelled, and the game is told only after
        // the positive button is pressed.
        AndroidApiSdk.CallBackPayReuslt(-2, "no money");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertNull(Game.last("nativeCallBackSdkPay"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals("nativeCallBackSdkPay -2 no money 0", Game.last("nativeCallBackSdkPay"));

        AndroidApiSdk.CallBackPayReuslt(-4, "failed");
        // Code -4 reaches the game at once, with no dialog and no looper run.
        assertEquals("nativeCallBackSdkPay -4 failed 0", Game.last("nativeCallBackSdkPay"));

        AndroidApiSdk.CallBackGooglePayData("m", "d", "c");
        assertEquals("nativeCallBackGooglePayData m d c", Game.last("nativeCallBackGooglePayData"));
    }
}
