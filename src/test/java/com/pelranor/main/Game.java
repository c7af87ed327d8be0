/*
 * Records every call the app makes to the game's native methods. Robolectric routes calls for
 * `AndroidApi`, and for `AndroidApiSdk` through the nested `Sdk` class, to these static methods
 * wherever the shadows are in effect. Each call becomes one text line, the method name followed by
 * its arguments separated by spaces, and tests query those lines with `last`. `Phone.newProcess`
 * empties the list at every start, so tests see only their own calls.
 */
package com.pelranor.main;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the C++ game behind the native methods of AndroidApi and AndroidApiSdk: it receives
 * every native call, prints it and keeps it in {@link #calls}.
 */
@Implements(AndroidApi.class)
public class Game {
    /**
     * Shared by all shadow methods and all tests in one sandbox; the only reset is
     * `Phone.newProcess`.
     */
    public static final List<String> calls = new ArrayList<>();

    static void receive(String call) {
        System.out.println("game <- " + call);
        calls.add(call);
    }

    /** The last call whose text starts with the prefix, or null. */
    public static String last(String prefix) {
        // Scans from the end so the newest match wins: with calls `A 1`, `B`, `A 2`, `last("A")`
        // gives `A 2`.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).startsWith(prefix)) {
                return calls.get(i);
            }
        }
        return null;
    }

    /**
     * The result code comes first, so a test can pick success or failure by prefix, such as
     * `nativeCallback 1 Facebook`.
     */
    @Implementation protected static void nativeCallback(int result, String info) { receive("nativeCallback " + result + " " + info); }
    @Implementation protected static void nativeCallBackImageTake(int status) { receive("nativeCallBackImageTake " + status); }
    @Implementation protected static void nativeCallBackWebViewReturnParam(String value) { receive("nativeCallBackWebViewReturnParam " + value); }
    @Implementation protected static void nativeWebViewClose() { receive("nativeWebViewClose"); }
    /**
     * Answers false to the Java side for every key event.
     */
    @Implementation protected static boolean nativeCallBackKeyDown(int keyCode, int action) { receive("nativeCallBackKeyDown " + keyCode + " " + action); return false; }
    @Implementation protected static void nativeCallbackDianXinTianYiVacResult(String type, String result, String typeNum, String phone) { receive("nativeCallbackDianXinTianYiVacResult " + type + " " + result + " " + typeNum + " " + phone); }
    @Implementation protected static void nativeCallBackKeyboardChanged(int isShow, int heightDiff) { receive("nativeCallBackKeyboardChanged " + isShow + " " + heightDiff); }
    @Implementation protected static void nativeCallBackLaiyifenLoginOk(String phone, String iccid) { receive("nativeCallBackLaiyifenLoginOk " + phone + " " + iccid); }
    @Implementation protected static void nativeCallBackIntentMsg(String key, String param1, String param2) { receive("nativeCallBackIntentMsg " + key + " " + param1 + " " + param2); }
    @Implementation protected static void nativeCallBackWebViewShare(String func) { receive("nativeCallBackWebViewShare " + func); }
    /**
     * Only the user name is recorded; the password argument is left out of the text.
     */
    @Implementation protected static void nativeSendSetUserNameAndPwdReq(String user, String password) { receive("nativeSendSetUserNameAndPwdReq " + user); }
    @Implementation protected static void nativeSendUserData(String data) { receive("nativeSendUserData " + data); }
    @Implementation protected static void nativeSendShareLogByPlatformType(int type, int state) { receive("nativeSendShareLogByPlatformType " + type + " " + state); }
    @Implementation protected static void nativeCallbackYiDongVacResult(int result, String info) { receive("nativeCallbackYiDongVacResult " + result + " " + info); }
    @Implementation protected static void nativeCallBackVacResult(int result, String userInfo, String token) { receive("nativeCallBackVacResult " + result + " " + userInfo + " " + token); }

    /**
     * Shadows the native methods of `AndroidApiSdk` in the same way, writing into the same `calls`
     * list.
     */
    @Implements(AndroidApiSdk.class)
    public static class Sdk {
        @Implementation protected static void navtiveNotice(int type, String errorCode) { receive("navtiveNotice " + type + " " + errorCode); }
        @Implementation protected static void nativeCallBackSdkLogin(int loginType, String agentName, String nickName, String imageUrl, int userId) { receive("nativeCallBackSdkLogin " + loginType + " " + agentName + " " + nickName + " " + imageUrl + " " + userId); }
        @Implementation protected static void nativeCallBackSdkPay(int payCode, String extra, int inFullType) { receive("nativeCallBackSdkPay " + payCode + " " + extra + " " + inFullType); }
        @Implementation protected static void nativeCallBackShowYeePay() { receive("nativeCallBackShowYeePay"); }
        @Implementation protected static void nativeCallBackGooglePayData(String msg, String data, String check) { receive("nativeCallBackGooglePayData " + msg + " " + data + " " + check); }
        /**
         * Every order id request gets an empty string back.
         */
        @Implementation protected static String nativeCallBackGetOrderId(int money, int inFullType, int payCode, String source, String thirdId) { receive("nativeCallBackGetOrderId " + money + " " + inFullType + " " + payCode + " " + source + " " + thirdId); return ""; }
    }
}
