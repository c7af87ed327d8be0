/*
 * Static bridge between the game and Google Play billing, plus Play Store links. initSdk stores
 * the Activity and creates the singleton self, whose billingListener is handed to a new
 * BillingHelper on each purchase. startSdkPay records orderId and productId, then purchase runs
 * setup with them; billingListener turns each billing result into a GP_RESULT code and text sent
 * to AndroidApi.nativeCallbackResult. orderId and productId are shared static state, cleared on
 * failure, cancel, not-found and onDestroy. initSdk must come before purchase, because purchase
 * reads act and self.
 */
package com.solbebex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.GameData;

import java.io.File;

public class GooglePay {

    private final static String logTag = GooglePay.class.getSimpleName() + " ";

    /**
     * Exists so that static methods can reach the instance field billingListener.
     */
    public static GooglePay self = null;

    static BillingHelper billingHelper;
    static Activity act;
    static Context appContext;

    /**
     * Result codes sent as the second argument of nativeCallbackResult for the pay-result action.
     */
    public static int GP_RESULT_SUCCEED = 1;//成功
    public static int GP_RESULT_FAILED = 2;//支付失败
    public static int GP_RESULT_NOT_FOUND = 3;//商品Id错误
    public static int GP_RESULT_USER_CANCLE = 4;//用户取消
    /**
     * Describe the single order in flight; startSdkPay also compares new ids against orderId.
     */
    public static String orderId = "";
    public static String productId = "";

    public static void initSdk(Activity activity) {
        if (self == null) {
            self = new GooglePay();
        }
        appContext = activity.getApplicationContext();
        act = activity;

        Log.d(logTag, "GooglePay initSdk.");

    }

    /**
     * Releases the current BillingHelper, if any, and forgets the order ids.
     */
    public static void onDestroy() {
        if (billingHelper != null) {
            billingHelper.destroy();
        }
        clearOrderState();
    }

    public static void onActivityResult(int requestCode, int resultCode,
            Intent data) {
    }

    static void resetPayment() {
        clearOrderState();
    }

    // Clears the current order and product ids.
    private static void clearOrderState() {
        orderId = "";
        productId = "";
    }

    /**
     * Removes purchase.cf under the SD resource path if it exists; any exception is logged and not
     * rethrown.
     */
    public static void deletePayOrder() {
        try {
            File file = new File(AndroidApi.GetSDResPath() + "purchase.cf");
            if (file.exists()) {
                file.delete();
                Log.d(logTag, "deletePayOrder");
            }
        } catch (Exception e) {
            Log.d(logTag, "deletePayOrder Error " + e.getMessage());

        }

    }

    /**
     * BillingHelper calls this with the billing result and, on success, the purchase; every branch
     * reports exactly one result to native code.
     */
    BillingHelper.OnBillingListener billingListener = new BillingHelper.OnBillingListener() {

        @Override
        public void onBillingResponse(BillingResult br, Purchase purchase) {
            // 处理购买信息
            Log.d(logTag, "Billing Response.");

            // A missing result counts as a payment failure and clears the order.
            if (br == null) {
                AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_FAILED, "Payment failed GooglePay 1:");
                resetPayment();
                return;
            }
            int responseCode = br.getResponseCode();
            String message = br.getDebugMessage();

            Log.d(logTag, "onBillingResponse: " + responseCode + " " + message);

            String szTips = "";
            switch (responseCode) {
                case BillingClient.BillingResponseCode.OK:
                    if (purchase != null) {

                        // A mismatch between the purchase's account id and orderId is only logged;
                        // success is still reported.
                        if (!purchase.getAccountIdentifiers().getObfuscatedAccountId().equals(orderId)) {
                            Log.d(logTag, "orderId:" + orderId + ",developerPayload:" + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                        }

                        // Payload is accountId|originalJson|signature, for example "A1|{...}|sig".
                        // This branch does not call resetPayment, so orderId stays set.
                        AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_SUCCEED, purchase.getAccountIdentifiers().getObfuscatedAccountId() + "|" + purchase.getOriginalJson() + "|" + purchase.getSignature());
                    } else {
                        AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_FAILED, "Payment failed GooglePay 2:");
                        resetPayment();
                        return;
                    }
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    // For any language other than these four, szTips stays empty.
                    if (GameData.userLanguageType == GameData.English) {
                        szTips = "User cancel";
                    } else if (GameData.userLanguageType == GameData.Indonesian) {
                        szTips = "Membatalkan";
                    } else if (GameData.userLanguageType == GameData.Thai) {
                        szTips = "ผู้ใช้ยกเลิก";
                    } else if (GameData.userLanguageType == GameData.Zh_TW) {
                        szTips = "用戶取消了";
                    }
                    AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_USER_CANCLE, szTips);
                    resetPayment();
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    if (GameData.userLanguageType == GameData.English) {
                        szTips = "Item not found.";
                    } else if (GameData.userLanguageType == GameData.Indonesian) {
                        szTips = "Barang tidak ditemukan.";
                    } else if (GameData.userLanguageType == GameData.Thai) {
                        szTips = "ไม่พบรายการ ";
                    } else if (GameData.userLanguageType == GameData.Zh_TW) {
                        szTips = "未發現Item ID。";
                    }
                    AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_NOT_FOUND, szTips);
                    resetPayment();
                    break;
                default:
                    // Payload joins the order and the debug message, for example "A1==Service
                    // unavailable".
                    AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GooglePlayPayResult, GP_RESULT_FAILED, orderId + "==" + message);
                    resetPayment();
                    break;
            }
        }
    };

    /**
     * Destroys any earlier helper first, so only one BillingHelper is live, then starts setup with
     * the current productId and orderId.
     */
    public static void purchase() {
        // 调起SDK支付
        Log.d(logTag, "开始支付");

        if (billingHelper != null) {
            billingHelper.destroy();
            billingHelper = null;
        }

        billingHelper = new BillingHelper(act);
        boolean debugLogging = false;
        billingHelper.enableDebugLogging(debugLogging);
        Log.d(logTag, "Starting setup.");

        billingHelper.startSetup(productId, orderId, self.billingListener);
    }

    /**
     * A call repeating the current orderId returns without buying. For example, "A1" twice in a
     * row starts one purchase, unless a failure, cancel or onDestroy cleared orderId in between. A
     * null inOrderId throws here.
     */
    public static void startSdkPay(String inOrderId, String inProductId) {
        // 准备传入参数
        if (inOrderId.equals(orderId)) {
            return;
        }
        orderId = inOrderId;

        productId = inProductId;

        // 调起SDK支付
        purchase();

    }

    /**
     * Opens the Play Store app's launch intent, redirected to its URL handler with a market
     * details URI for key. If there is no launch intent or any step throws, the fallback is used.
     */
    public static void openGooglePlayDownloadApkUrl(String key) {

        try {
            final PackageManager packageManager = act.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.android.vending");
            if (null != intent) {
                intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
                intent.setData(Uri.parse("market://details?id=" + key));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
                Log.d(logTag, "openGooglePlayDownloadApkUrl(1)");
            } else {
                Log.d(logTag, "openGooglePlayDownloadApkUrl(3)");
                openGooglePlayDownloadApkUrl_2(key);
            }

        } catch (Exception e) {
            Log.d(logTag, "openGooglePlayDownloadApkUrl(4)");
            openGooglePlayDownloadApkUrl_2(key);
        }
    }

    /**
     * Tries a market URI through ACTION_VIEW. If that throws, for example when nothing handles it,
     * it opens the Play web details page instead; a second failure propagates to the caller.
     */
    public static void openGooglePlayDownloadApkUrl_2(String key) {
        try {
            String url = "market://details?id=" + key;
            Log.d(logTag, "openGooglePlayDownloadApkUrl_2() url 1=" + url);

            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            String url = "https://play.google.com/store/apps/details?id=" + key;
            Log.d(logTag, "openGooglePlayDownloadApkUrl_2() url 2=" + url);

            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

} // end of class
