/*
 * Connects the native game code with the Java SDK layers. Ini must run first: it stores the
 * activity, sets the SdkLogic login state from the asset config, creates the message handler and
 * reads the agent parameters. The lifecycle calls are passed on to SdkLogic and MySdkLogic.
 * Payment is asynchronous: sdkPay caches its arguments and posts SDK_PAY_MSG, and the handler then
 * starts GooglePay. The order-id flow posts OL_PAY_MSG from a worker thread, and results return to
 * native code through CallBackPayReuslt. sdkCommand sends string commands either to platform
 * helpers or to SdkLogic.
 */
package com.pelranor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.calteto.AppsFlyerApi;
import com.calteto.FacebookSdkLogic;
import com.solbebex.AdvertisingIdClient;
import com.solbebex.GooglePay;
import com.ironsource.IronSourceLogic;
import com.pelranor.firebase.FirebaseNotification;
import com.pelranor.hkol.PokerConf;
import com.pelranor.sdk.SdkLogic;
import com.sdk.MySdkLogic;

/**
 * 游戏逻辑和SDK逻辑的连接处
 */
public class AndroidApiSdk {
    public static final String TAG = AndroidApiSdk.class.getSimpleName() + " ";
    /**
     * Recharge type passed to the native pay callback and the order-id request; sdkPay resets it
     * to 0 on every call, and CallBackPayReuslt reads it when the callback actually fires.
     */
    public static int m_iInFullType = 0;

    public static int m_iAgentID = 0;
    public static int m_iThirdInfullType = 0;
    public static int m_iSmsInfullType = 0;
    public static String m_strWXAppId = "";

    /**
     * Created at class load and initialised in Ini; lifecycle, login, order and command calls are
     * passed on to this one instance.
     */
    public static SdkLogic m_pSdkLogic = new SdkLogic();

    public static Activity m_MainContext = null; // 上下文
    /**
     * Both this message and m_apkUpdateType are replaced by the installApp command (pParam3 and
     * pParam2) just before InstallUtil installs.
     */
    public static String m_apkUpdateTipMsg = "Congratulations for downloading the Game. For faster installation and get the better experience of our latest version, please allow the \"Install from unknown source application\"."; // 下载安装apk的提示信息
    public static String m_apkUpdateType = "1";

    public static final int INFULL_TYPE_GOOGLEPLAY = 51; // googleplay

    /**
     * Created in Ini; sdkPay and the order thread post to it, so a pay call made before Ini
     * dereferences a null handler.
     */
    public static Handler handlerMsg = null;
    // 发消息时的ID
    public static final int SDK_LOGIN_MSG = 1; // 登录
    public static final int SDK_PAY_MSG = 2; // 充值
    /**
     * handleInnerPayMsg compares msg.what with this value to decide whether to run its network
     * check.
     */
    public static final int INNER_PAY_MSG = 160; // 渠道包充值
    /**
     * Posted by the order-id worker thread, with the order id string as msg.obj.
     */
    public static final int OL_PAY_MSG = 161; // 线上充值
    public static final int WEB_PAY_RESULT_MSG = 162; // 充值结果

    // 海外统一参数
    public static int m_iPayCode = 0;
    public static String m_strOrderId = null;
    public static String m_strUserName = null;
    public static String m_strExtra = null;
    public static float m_fPayPrice = 0;

    // 充值相关的参数
    public static boolean m_bShowThirdDlg = false;

    // sdkPay 传入参数的缓存
    public static String m_strPayCodeCache;
    /**
     * Each sdkPay call overwrites all five cache fields, so they hold only the most recent
     * request's arguments.
     */
    public static String m_strUserNameCache;
    public static String m_strExtraCache;
    public static String m_strPayTypeCache;
    public static String m_strPayPriceCache;

    // 初始化应用程序, 拾取程序的参数
    public static void Ini(Activity activity) {
        // Stored first because every asset lookup below and SdkLogic.Ini use this context.
        m_MainContext = activity;

        // With the defaults, guest_enabled is 1 and agent_first_name is empty, so the state
        // becomes 2. It becomes 0 only when a first name is configured and guest login is not set
        // to 0.
        int guest_enabled = PokerConf.AssetsGetValueInt(m_MainContext, "guest_enabled", "agent.txt", "agent_info", "1");
        String agent_first_name = PokerConf.AssetsGetValueStr(m_MainContext, "agent_first_name", "agent.txt", "agent_info", "");
        if (agent_first_name.isEmpty() || guest_enabled == 0) {
            m_pSdkLogic.m_iLoginState = 2;
        } else {
            m_pSdkLogic.m_iLoginState = 0;
        }
        // Runs after m_iLoginState is assigned, so SdkLogic.Ini already sees the chosen state.
        m_pSdkLogic.Ini(m_MainContext);

        // The no-argument Handler constructor binds to the looper of the thread that calls Ini, so
        // posted messages are handled on that thread.
        handlerMsg = new MessageHandler();

        //从assets/agent.txt读取配置参数
        m_iAgentID = PokerConf.AssetsGetValueInt(m_MainContext, "agent_id", "agent.txt", "agent_info");
        m_iThirdInfullType = PokerConf.AssetsGetValueInt(m_MainContext, "charge_third_infull_type", "agent.txt");
        // The key includes the network operator name, so each operator can have its own entry; for
        // example, operator X reads sms_infull_type_X.
        m_iSmsInfullType = PokerConf.AssetsGetValueInt(m_MainContext, "sms_infull_type_" + GlobalMethod.GetNetWorkOperator(m_MainContext), "agent.txt");
        m_strWXAppId = PokerConf.AssetsGetValueStr(m_MainContext, "wx_appid", "agent.txt", "agent_info", "wx");
    }

    // 销毁
    public static void onDestroy() {
        // Unlike the other lifecycle calls, this one also shuts down GooglePay.
        m_pSdkLogic.onDestroy();
        MySdkLogic.onDestroy();
        GooglePay.onDestroy();
    }

    // 所有Activity的生命周期函数
    public static void onStart() {
        // Each lifecycle call goes first to SdkLogic, then to MySdkLogic.
        m_pSdkLogic.onStart();
        MySdkLogic.onStart();
    }

    public static void onStop() {
        m_pSdkLogic.onStop();
        MySdkLogic.onStop();
    }

    public static void onPause() {
        m_pSdkLogic.onPause();
        MySdkLogic.onPause();
    }

    public static void onRestart() {
        m_pSdkLogic.onRestart();
        MySdkLogic.onRestart();
    }

    public static void onResume() {
        m_pSdkLogic.onResume();
        MySdkLogic.onResume();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here the second receiver is AndroidApi rather than MySdkLogic.
        m_pSdkLogic.onActivityResult(requestCode, resultCode, data); // 提供给各SDK使用
        AndroidApi.onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        m_pSdkLogic.onNewIntent(intent);
        MySdkLogic.onNewIntent(intent);
    }

    public static void sdkExtraCommond(String cmd, Bundle data) {
        // Only SdkLogic receives extra commands.
        m_pSdkLogic.sdkExtraCommond(cmd, data);
    }

    // 登录, "1" 为 Facebook 登录
    public static String sdkLogin(String arg1, String arg2, String arg3, String arg4, String arg5) {
        // arg1 must be non-null, because equals on null throws. Any other value also returns "1"
        // without starting a login, so the return value does not show whether a login began.
        if (arg1.equals("1")) {
            AndroidApi.facebookLogin();
            return "1";
        }
        return "1";
    }

    // 具体实现，处理消息SDK_LOGIN_MSG
    public static void handleLoginMsg(Message msg) {
        ParamInfo info = (ParamInfo) msg.obj;

        // The five ParamInfo strings go to SdkLogic in field order, m_str0 to m_str4.
        m_pSdkLogic.sdkLogin(info.m_str0, info.m_str1, info.m_str2, info.m_str3, info.m_str4);
    }

    static class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Message codes that match no case skip the switch and reach only super.handleMessage.
            int what = msg.what;
            switch (what) {
                case SDK_LOGIN_MSG:
                    handleLoginMsg(msg);
                    break;

                case SDK_PAY_MSG:
                    handleSdkPayMsg(msg);
                    break;

                case OL_PAY_MSG:
                    String strRt = (String) msg.obj;
                    break;
            }

            super.handleMessage(msg);
        }
    }

    public static void handleInnerPayMsg(Message msg) {
        // The dialog is dismissed before any check, so it also closes on the early no-network
        // return.
        GlobalMethod.dismissProgressDialog();

        // The network check runs only for a non-null INNER_PAY_MSG; a null msg goes straight to
        // fetching the order.
        if (msg != null && msg.what == INNER_PAY_MSG) {
            if (AndroidApi.GetNetStatusName().equalsIgnoreCase("NO NETWORK")) {
                // Code -3 makes CallBackPayReuslt show a blocking dialog before native code is
                // told.
                CallBackPayReuslt(-3, "本次操作需要网络连接,请打开您的网络后再试");
                return;
            }
        }

        // 在子线程中获取订单号
        Thread t = new Thread(new Runnable() {
            public void run() {
                // Order fetching runs on this worker thread because the native call returns the id
                // synchronously as a String.
                String strChargeSource = m_pSdkLogic.getOrderReqChargeSource(m_iPayCode, m_fPayPrice);
                Log.d(TAG, "Thread --  handleInnerPayMsg nativeCallBackGetOrderId   source:" + strChargeSource + " thirdId:" + m_pSdkLogic.getOrderReqThirdId());

                // The float price is truncated to int, so a price of 9.99 is sent as 9.
                String strRt = AndroidApiSdk.nativeCallBackGetOrderId((int) m_fPayPrice, m_iInFullType, m_iPayCode,
                        m_pSdkLogic.getOrderReqChargeSource(m_iPayCode, m_fPayPrice), m_pSdkLogic.getOrderReqThirdId());
                Log.d(TAG, "Thread --  handleInnerPayMsg nativeCallBackGetOrderId   rt:" + strRt);

                Message msg = new Message();
                msg.what = OL_PAY_MSG;
                msg.obj = strRt;
                // The result goes back through handlerMsg, so OL_PAY_MSG is processed on the
                // handler's thread, not on this worker thread.
                handlerMsg.sendMessage(msg);
            }
        });

        // 未登录时先登录再获取订单号
        if (m_pSdkLogic.getLoginState() == 0) {
            // The thread is passed unstarted; starting it is left to LoginBeforeGetOrder.
            m_pSdkLogic.LoginBeforeGetOrder(t);
        } else {// 直接获取订单号
            t.start();
        }
    }

    public static native void navtiveNotice(int type, String errorCode);

    /**
     * 海外统一调用接口 sdk充值,cocos2d-x调用的方法
     */
    public static String sdkPay(String arg_payCode, String arg_userName, String arg_extra, String arg_payType, String arg_payPrice) {

        // 记录cocos2d-x传入的参数
        m_strPayCodeCache = arg_payCode;
        m_strUserNameCache = arg_userName;
        m_strExtraCache = arg_extra;
        m_strPayTypeCache = arg_payType;
        m_strPayPriceCache = arg_payPrice;
        // Reset so that later callbacks report type 0 unless it is set again during this payment.
        m_iInFullType = 0;

        Log.d(TAG, "sdkPay() strPayCode=" + m_strPayCodeCache + " ,strUserName=" + m_strUserNameCache + " ,strExtra=" + m_strExtraCache + " ,strPayType=" + m_strPayTypeCache + " ,strPayPrice=" + m_strPayPriceCache);

        Message msg = new Message();
        msg.what = SDK_PAY_MSG;
        msg.obj = new ParamInfo(m_strPayCodeCache, m_strUserNameCache, m_strExtraCache, m_strPayTypeCache, m_strPayPriceCache);
        // The payment starts when the handler processes SDK_PAY_MSG; this method returns "1" at
        // once, before any purchase result.
        handlerMsg.sendMessage(msg);

        return "1";
    }

    // 处理消息SDK_PAY_MSG, 调用GooglePay
    public static void handleSdkPayMsg(Message msg) {
        ParamInfo info = (ParamInfo) msg.obj;
        // Integer.parseInt throws NumberFormatException for a non-numeric code, so a pay code such
        // as "abc" stops here before GooglePay starts.
        int payCode = Integer.parseInt(info.m_str0);

        // GooglePay receives the user name (m_str1) and the extra string (m_str2).
        GooglePay.startSdkPay(info.m_str1, info.m_str2);

    }

    // ----------------------------------------
    public static native void nativeCallBackSdkLogin(int loginType, String agentName, String nickName, String imageUrl, int usrId);

    public static native void nativeCallBackSdkPay(int payCode, String strExtra, int iInFullType);

    static public void CallBackPayReuslt(int payCode, final String strExtra) {
        Log.d(TAG, "CallBackPayReuslt " + payCode + " strExtra " + strExtra + " " + m_iInFullType);

        // For codes -2, -3 and -6, native code is told only after the user presses the
        // non-cancelable dialog; -4 and every other code are passed on immediately.
        switch(payCode) {
            case -2:
            case -3:
            case -6:
                new AlertDialog.Builder(AndroidApiSdk.m_MainContext)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setMessage(strExtra)
                        .setPositiveButton("确定", new AlertDialog.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // m_iInFullType is read when the button is clicked, so a change
                                // made while the dialog is open is the value native code receives.
                                nativeCallBackSdkPay(payCode, strExtra, m_iInFullType);
                            }

                        })
                        .show();
                break;

            case -4:
                nativeCallBackSdkPay(payCode, strExtra, m_iInFullType);
                break;

            default:
                nativeCallBackSdkPay(payCode, strExtra, m_iInFullType);
                break;
        }
    }

    public static native void nativeCallBackShowYeePay();

    public static native void nativeCallBackGooglePayData(String strMsg, String strData, String check);

    static public void CallBackGooglePayData(String msg, String data, String check) {
        nativeCallBackGooglePayData(msg, data, check);
    }

    public static native String nativeCallBackGetOrderId(int iPayMoney, int iInFullType, int iPayCode, String strChargeSource, String strChargeThirdId);

    // ----------------------------------------
    // 供 Java -> c++ 调用的extra方法
    public static String sdkCommand(String pCommand, String pParam, String pParam2, String pParam3, String pParam4) {
        // Action commands return "1", query commands return their own value, and unmatched names
        // go to SdkLogic.
        String strResult = "1";

        // Matching ignores case, so "GETCOUNTRYCODE" selects the same branch as "GetCountryCode".
        if (pCommand.equalsIgnoreCase("open_telephone")) {
            Log.d(TAG, "sdkCommand()" + " open_telephone=" + pParam);
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pParam));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m_MainContext.startActivity(intent);
        } else if (pCommand.equalsIgnoreCase("GetCountryCode")) {
            return AndroidApi.GetCountry();
        } else if (pCommand.equalsIgnoreCase("GetLanguageCode")) {
            return AndroidApi.GetLanguage();
        } else if (pCommand.equalsIgnoreCase("GetTimeZone")) {
            return AndroidApi.GetCurrentTimeZone();
        } else if (pCommand.equalsIgnoreCase("closeGooglePay")) {
            Log.d(TAG, "sdkCommand()" + " closeGooglePay");
            AndroidApi.closeGooglePay("0");
            return strResult;
        } else if (pCommand.equalsIgnoreCase("openShare")) {
            Log.d(TAG, "sdkCommand()" + " openShare");
            AndroidApi.openShareDialog(pParam);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("CallBackVacOver")) {
            Log.d(TAG, "sdkCommand()" + " CallBackVacOver");
            CallBackVacOver(pParam);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("GetNetStatusName")) {
            return AndroidApi.GetNetStatusName();
        } else if (pCommand.equalsIgnoreCase("GetNetStatus")) { // 0  1
            // Returns "0" only when the status is "NO NETWORK" (case ignored), and "1" for any
            // other status.
            String strNetStatus = AndroidApi.GetNetStatusName();
            if (strNetStatus.equalsIgnoreCase("NO NETWORK")) {
                strResult = "0";
            }
            return strResult;
        } else if (pCommand.equalsIgnoreCase("GetStatusBarHeight")) {
            String strHeight = AndroidApi.GetStatusBarHeight();
            // Replacing an empty height with "0" means the caller never receives an empty string.
            if (strHeight.equals("")) {// 如果是""，返回0
                strHeight = "0";
            }
            Log.d(TAG, "sdkCommand()" + " GetStatusBarHeight=" + strHeight);
            return strHeight;
        } else if (pCommand.equalsIgnoreCase("GetBrandAndModel")) {
            String strBrand = AndroidApi.GetPhoneBrand();
            String strModel = AndroidApi.GetDeviceUserName();
            // Brand and model are joined with "|"; for example, brand A and model B give "A|B".
            strResult = strBrand + "|" + strModel;
            return strResult;
        } else if (pCommand.equalsIgnoreCase("AppsflyerEvent")) {
            // pParam2 must hold at least six fields split by "&&", such as "a&&b&&c&&d&&e&&f";
            // empty fields count, "a&&b&&c&&d&&e&&" too. With fewer, the log line already throws
            // ArrayIndexOutOfBoundsException, and any fields past the sixth are dropped.
            String[] eventParams = pParam2.split("&&", -1);
            Log.d(TAG, "sdkCommand()" + " af EventName=" + pParam + ",P3=" + pParam2);
            Log.d(TAG, "sdkCommand()" + " af EventParam[0]=" + eventParams[0] + ",[1]=" + eventParams[1] + ",[2]=" + eventParams[2] + ",[3]=" + eventParams[3] + ",[4]=" + eventParams[4] + ",[5]=" + eventParams[5]);
            AndroidApi.appsflyerTrackEvent(pParam, eventParams[0], eventParams[1], eventParams[2], eventParams[3], eventParams[4], eventParams[5]);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("facebookShareLink")) { // Facebook分享链接
            Log.d(TAG, "facebookShareLink=" + pParam);
            FacebookSdkLogic.shareLinkContent(pParam, pParam2);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("whatsappChat")) { // 添加WhatsApp群
            FacebookSdkLogic.whatsAppShare("AddWhatsAppGroup", pParam, pParam2);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("WhatsAppShareLink")) { // 分享链接到WhatsApp
            FacebookSdkLogic.whatsAppShare(pCommand, pParam, pParam2);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("fbChat")) {
            FacebookSdkLogic.fbAddChatGroup("AddFbChatGroup", pParam, pParam2);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("addFbGroup")) {
            FacebookSdkLogic.fbAddChatGroup("AddFbGroup", pParam, pParam2);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("OpenGoogleRate")) {
            AndroidApi.OpenGoogleRate();
            return strResult;
        } else if (pCommand.equalsIgnoreCase("CopyCode")) {
            return copyCode(pParam);

        } else if (pCommand.equalsIgnoreCase("openGooglePlayDownload")) {
            AndroidApi.openGooglePlayDownloadApkUrl(pParam);
            return strResult;

        } else if (pCommand.equalsIgnoreCase("GameExit")) {
            AndroidApi.GameExit("");
            return strResult;
        } else if (pCommand.equalsIgnoreCase("getAfConversionData")) {
            return AppsFlyerApi.getAfConversionData();
        } else if (pCommand.equalsIgnoreCase("LogOut")) {//Facebook logout
            AndroidApi.logOutFacebook(pParam);
            return strResult;

        } else if (pCommand.equalsIgnoreCase("isSimulator")) {
            Log.d(TAG, "sdkCommand: isSimulator ");
            return AndroidApi.isSimulator();

        } else if (pCommand.equalsIgnoreCase("checkAccount")) {
            return strResult;
        } else if (pCommand.equalsIgnoreCase("firebaseToken")) {
            FirebaseNotification.getFirebaseToken(1);
            return strResult;
        }else if (pCommand.equalsIgnoreCase("installApp")) { // 安装APK
            // The type and tip message are stored before installing; pParam is handed to
            // SetInstallApkData.
            m_apkUpdateType = pParam2;
            m_apkUpdateTipMsg = pParam3;
            InstallUtil.getInstance().SetInstallApkData(m_MainContext, pParam);
            InstallUtil.getInstance().install();
            return strResult;

        } else if (pCommand.equalsIgnoreCase("GetContactInfo")) {
            AndroidApi.GetContactInfo();
            return strResult;

        } else if (pCommand.equalsIgnoreCase("GetAdvertisingId")) {
            return AdvertisingIdClient.getGoogleAdvertising_id(m_MainContext);

        } else if (pCommand.equalsIgnoreCase("sendSMSNodbody")) {
            AndroidApi.sendSMSNodbody(pParam);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("sendSMSWithPhoneNum")) {
            AndroidApi.sendSMSWithPhoneNum(pParam, pParam2);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("GetLinkRewardsNum")) {
            // Concatenating with "" turns the int into its decimal string, so 3 becomes "3".
            return GameData.linkRewardsNum + "";
        } else if (pCommand.equalsIgnoreCase("SetUserLanguageType")) {
            GameData.userLanguageType = Tools.str2int(pParam);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("GetPushDataByKey")) {
            // The value is read and then deleted, so data for a key is handed out once; a second
            // request gets whatever getPushData returns after the deletion.
            strResult = AndroidApi.getPushData(pParam);
            Log.d(TAG, "sdkCommand() getPushData key=" + pParam + ",result=" + strResult);
            AndroidApi.delPushData(pParam);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("playVideo")) {
            Log.d(TAG, "sdkCommand() playVideo P1=" + pParam + ",P2=" + pParam2);
            IronSourceLogic.playVideo(pParam, pParam2);
            return strResult;
        } else if (pCommand.equalsIgnoreCase("getIsOpenNotification")) {
            // Reports "1" when notifications for this app are enabled at the system level,
            // otherwise "0".
            boolean isOpened = NotificationManagerCompat.from(m_MainContext).areNotificationsEnabled();
            Log.d(TAG, "sdkCommand() getIsOpenNotification P1=" + pParam + ",P2=" + pParam2 + ",isOpened=" + isOpened);
            strResult = isOpened ? "1" : "0";
            return strResult;
        } else {
            // Any command name not matched above, including unknown ones, is answered by SdkLogic.
            return m_pSdkLogic.sdkCommand(pCommand, pParam, pParam2, pParam3, pParam4);
        }

        return strResult;
    }

    public static void setFirebaseTopic() {
        if (!GameData.isTestVersion()) {
            GameData.isUSAVersion();
        } else if (GameData.isInnerVersion()) {
            GameData.isUSAVersion();
        } else {
            GameData.isUSAVersion();
        }
    }

    public static void getFirebaseToken() {
    }

    // ------------------------------------------
    public static String copyCode(final String text) {

        // The clipboard write is posted to the UI thread, and "success" is returned before it
        // runs, so the return value does not confirm the copy.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 在主线程中把文本写入剪贴板
                ClipboardManager clipboard = (ClipboardManager) m_MainContext.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            }
        };
        m_MainContext.runOnUiThread(runnable);
        return "success";
    }

    public static String startVibrator(String pmilliseconds, String param, String arg3, String arg4, String arg5) {
        // 开始启动震动
        AndroidApi.StartVibrator(Tools.str2int(pmilliseconds));
        return "1";
    }

    public static String closeGooglePay(String productID, String orderID, String orignSign, String orignData, String orderCBUrl) {
        m_pSdkLogic.closeGooglePay(productID, orderID, orignSign, orignData, orderCBUrl);
        return "1";
    }

    public static String getUnFinishedOrderStatus(String userId, String strDiff, String arg, String arg3, String arg4) {
        return m_pSdkLogic.getUnFinishedOrderStatus(userId, strDiff, arg, arg3, arg4);
    }

    public static void CallBackVacOver(String strExtra) {
        System.out.println("CallBackVacOver:" + strExtra);
        // Only "0" deletes the pending pay order, but GooglePay is shut down for every value;
        // strExtra must be non-null.
        if (strExtra.equals("0")) {
            GooglePay.deletePayOrder();
        }
        GooglePay.onDestroy();
    }
}
