/*
 * Connects the Cocos2d-x game's native code with Android through static methods that native code
 * calls. They read device, screen, package and launch data and hand it back mostly as strings,
 * with "1"/"0" for yes/no and the text "null" when a value can't be read. Work that must touch the
 * UI is posted as a Message to handlerMsg, and its ActivityHandler runs it on the thread that
 * called IniAndroidApi. Results go back to native code through nativeCallbackResult on the GL
 * thread. IniAndroidApi must run first, because nearly every method reads mainActivity and many
 * send to handlerMsg.
 */
package com.pelranor.common;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calteto.AppsFlyerApi;
import com.calteto.FacebookSdkLogic;
import com.solbebex.AdvertisingIdClient;
import com.solbebex.GooglePay;
import com.pelranor.main.MyApplication;
import com.pelranor.main.MyCocos2dxActivity;
import com.sdk.MySdkLogic;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AndroidApi {
    public static final String TAG = AndroidApi.class.getSimpleName() + " ";

	/**
	 * Message codes carried in Message.what; ActivityHandler.handleMessage chooses its action from
	 * them, and a code with no case there is dropped without effect.
	 */
	public static final int SHOW_COUTION_DLG_MSG = 161;
	public static final int SHOW_DOWNLOAD_DLG_MSG = 162;
	public static final int SHOW_WEB_VIEW_MSG = 163;
	public static final int GAME_EXIT_MSG = 164;
	public static final int WEB_VIEW_QUIT_MSG = 165;
	public static final int SHOW_TIPS_MSG = 166;
	public static final int SHOW_UPDATE_DLG_MSG = 167;
	public static final int HandlerMsgType_SdkPay = 168;
	public static final int WEB_VIEW_SHARE_MSG = 169;
	public static final int INSTALL_PERMISSIONS_REQ_MSG = 170;
	/**
	 * Request code that onActivityResult checks for: when it comes back, InstallUtil's pending
	 * install is run again.
	 */
	public static final int INSTALL_PERMISSIONS_RES = 171;
	public static final int TAKE_IMAGE_MSG = 176;
	public static final int CHOSE_IMAGE_MSG = 177;
	public static final int WEB_VIEW_PARAM = 178;
	public static final int GET_APP_VERSION = 195;
	public static final int ON_ACT_WEB_IMG_FROM_ALBUM = 20190718;
	public static final int SHOW_LYF_VAC = 8;
	public static final int SHOW_LYF_LOGIN = 9;
	public static final int LYF_VAC_SUCCESS = 1;
	public static final int LYF_VAC_FAIL = 0;

	static String sentSmsAction = "SENT_SMS_ACTION";
	static String deliveredSmsAction = "DELIVERED_SMS_ACTION";

	/**
	 * In-memory copy of the ID that GetMacAddr last loaded or stored, checked before the shared
	 * preferences are read.
	 */
	private static String cachedMacAddr= null;

	/**
	 * Describe the launch most recently started by the five-argument OpenApp. They are compared on
	 * the next call to decide whether the target's running process is killed, and are updated only
	 * after startActivity succeeds.
	 */
	private static int lastGameId=0;
	private static int lastUserId=0;
	private static String lastUserName="";

	/**
	 * Result codes passed as the first argument of nativeCallback through nativeCallbackResult;
	 * for example, closing the web view reports ResultType_Suc.
	 */
	public static int ResultType_Suc  = 1;
	public static int ResultType_Fail = 0;
	public static int ResultType_Fail2= -1;
	public static int ResultType_Fail3= -2;
	public static int ResultType_Wait = 2;
	public static int ResultType_WaitInter = 3;

	/**
	 * Action tags that nativeCallbackResult puts in front of '#' in the info string, so native
	 * code can tell which action a result belongs to.
	 */
	public static String NativeActType_FacebookLoginResult = "FacebookLoginResult";
	public static String NativeActType_FacebookGameRequestResult = "FacebookGameRequestResult";
	public static String NativeActType_FacebookShareResult = "FacebookShareResult";
	public static String NativeActType_GooglePlayPayResult = "GooglePlayPayResult";
	public static String NativeActType_GMobiPayResult = "GMobiPayResult";
	public static String NativeActType_SamsungPayResult = "SamsungPayResult";
	public static String NativeActType_XiaoMiOverseasStorePayResult = "XiaoMiOverseasStorePayResult";
	public static String NativeActType_VivoPayResult = "VivoPayResult";
	public static String NativeActType_OppoPayResult = "OppoPayResult";
	public static String NativeActType_OppoLoginResult = "OppoLoginResult";
	public static String NativeActType_OppoWithdrawalResult = "OppoWithdrawalResult";
	public static String NativeActType_OppoCheckAccountResult = "OppoCheckAccountResult";
	public static String NativeActType_NineGamePayResult = "NineGamePayResult";
	public static String NativeActType_AdsSdkResult = "AdsSdkResult";
	public static String NativeActType_AdsSdkResult_V2 = "AdsSdkResult_V2";
	public static String NativeActType_GetDeviceInfoResult = "GetDeviceInfoResult";
	public static String NativeActType_CheckNetType = "CheckNetType";
	public static String NativeActType_CloseWebView = "CloseWebView";
	public static String NativeActType_OpenShare = "OpenShare";
	public static String NativeActType_DokypayResult = "DokypayResult";
	public static String NativeActType_GooglePlayLoginResult = "GoogleLoginResult";
	public static String NativeActType_ChuanYinPayResult = "ChuanYinPayResult";
	public static String NativeActType_EnjoyLoginResult = "EnjoyLoginResult";
	public static String NativeActType_XhyCashfreePayResult = "XhyCashfreePayResult";
	public static String NativeActType_AppInstallResult = "AppInstallResult";
	public static String NativeActType_GetContactInfo = "GetContactInfo";
	public static String NativeActType_FireBaseResult = "FireBaseResult";
	public static String NativeActType_XhyRazorPayResult = "XhyRazorPayResult";
	public static String NativeActType_XhyEasebuzzPayResult = "XhyEasebuzzPayResult";
	public static String NativeActType_ResetSDResPath="ResetSDResPath";
	public static String NativeActType_IronSourceResult = "IronSourceResult";
	/**
	 * Set by IniAndroidApi; before that, nearly every method here would throw a
	 * NullPointerException on it, and only nativeCallbackResult checks for null.
	 */
	public static Cocos2dxActivity mainActivity = null;
	/**
	 * Created on the first SHOW_WEB_VIEW_MSG, reused while it is open, and set back to null when
	 * WEB_VIEW_QUIT_MSG dismisses it; a quit message while it is null does nothing.
	 */
	private static MyWebView webView = null;
	/**
	 * Null until IniAndroidApi creates it; the methods that post messages use it without a null
	 * check.
	 */
	public static Handler handlerMsg = null;
	/**
	 * Extras of the first recorded launch intent that had any; later intents don't replace it.
	 * getPushData reads it, and delPushData and clearPushData edit it.
	 */
	private static Bundle startBundle = null;
	/**
	 * Data URI of the latest ACTION_VIEW intent passed to recordStartBundle; intents with other
	 * actions leave it unchanged.
	 */
	private static Uri startUri = null;

	/**
	 * Only title, content and the first button text are used; the SHOW_COUTION_DLG_MSG case builds
	 * its dialog from a CoutionDlgMsg's title, content and buttonText.
	 */
	public static void ShowOSMsg(String strTitle, String strContent,
			String strDialogButtonText, String strDialogButtonText2) {
		CoutionDlgMsg.show(strTitle, strContent, strDialogButtonText);
	}

	/**
	 * Integer.valueOf throws NumberFormatException for text that isn't a number. "0" asks for
	 * landscape, "1" for portrait, and any other number is ignored. The current request is
	 * compared first so that an orientation already requested is not set again.
	 */
	public static void SetScreenOrientation(String strScreenOrientation){
		int iScreenOrientationIndex = Integer.valueOf(strScreenOrientation);
		if(iScreenOrientationIndex==0){//landscape
			if(mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}else if(iScreenOrientationIndex==1){//Portrait
			if(mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * Judges orientation from the current display size, not from the requested orientation. A 1080
	 * wide by 1920 high display gives "1"; a square display gives "0", because only a strictly
	 * taller screen counts as portrait.
	 */
	public static String GetScreenOrientation(){
		DisplayMetrics display = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(display);
		int h = display.heightPixels;
		int w = display.widthPixels;
		if(h>w){
			return "1";//Portrait
		}else{
			return "0";//landscape
		}
	}

	/**
	 * Returns the requested-orientation constant as a number. SCREEN_ORIENTATION_LANDSCAPE is 0
	 * and SCREEN_ORIENTATION_PORTRAIT is 1, matching GetScreenOrientation's codes, but other
	 * requests pass through as their own values, such as "-1" for unspecified.
	 */
	public static String GetScreenOrientation2(){
		//landscape: 0
		//Portrait: 1
		int iScreenOrientationIndex = mainActivity.getRequestedOrientation();
		return String.valueOf(iScreenOrientationIndex);
	}

	/**
	 * The display is measured again on each call, so this and GetScreenWidth follow rotation.
	 */
	public static String GetScreenHeight() {
		DisplayMetrics display = new DisplayMetrics();	
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(display);
		int h = display.heightPixels;
		return String.valueOf(h);
	}

	public static String GetScreenWidth() {
		DisplayMetrics display = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(display);
		int w = display.widthPixels;		 
		return String.valueOf(w);
	}

	public static String GetNetWorkOperator() {
		// Concatenating with the empty string turns a null result from GlobalMethod into the text
		// "null".
		return "" + GlobalMethod.GetNetWorkOperator(mainActivity);
	}

	public static String GetNetStatusName() {
		return GlobalMethod.GetNetStatusName(mainActivity);
	}

	public static String GetPhoneNum() {
		String sPhoneNum;
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		sPhoneNum = normalizePhoneNumber(null);
		if (sPhoneNum == null) {
			return "null";
		}
		return sPhoneNum;
	}

	/**
	 * Returns the number only if it reduces to 11 digits starting with '1', otherwise null. The
	 * first length check runs before stripping. After spaces and hyphens are removed, 14
	 * characters lose the first 3 and 16 lose the first 5. For example, "+86 100-0000-0000"
	 * becomes "+8610000000000" (14), then "10000000000", which passes every check.
	 */
	private static String normalizePhoneNumber(String phoneNum){
		if (phoneNum == null) return null;
		if(phoneNum.length()<11) return null;
		phoneNum = phoneNum.replaceAll(" ", "");
		phoneNum = phoneNum.replaceAll("-", "");
		if(phoneNum.length() == 14) {
			phoneNum = phoneNum.substring(3);
		}else if(phoneNum.length()==16){
			phoneNum = phoneNum.substring(5);
		}
		if(phoneNum.length()!=11) return null;
		if(!phoneNum.substring(0,1).equals("1")) return null;
		for(int i=0;i<phoneNum.length();i++){
			char c = phoneNum.charAt(i);
			if(!Character.isDigit(c)){
				return null;
			}
		}
		return phoneNum;
	}

	/**
	 * A SecurityException from getDeviceId is logged and treated like a missing ID, so control
	 * still reaches the fallback below. An empty or null fallback becomes the text "null".
	 */
	public static String GetIMEI() {
		String strIMEI = null;
		TelephonyManager itm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if ( itm != null ){
			int checkPermissionValue = ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_PHONE_STATE);
			Log.d(TAG, "GetIMEI() checkPermissionValue="+checkPermissionValue);
			
			boolean bCanGetIMEI = checkPermissionValue == PackageManager.PERMISSION_GRANTED;
			if( bCanGetIMEI ){
				// The ID is capped at 15 characters. Without permission, or when it is empty, the
				// Wi-Fi MAC fallback is used instead.
				// From Android 10 only privileged apps may read it, even with the permission.
				try {
					strIMEI = itm.getDeviceId();
				} catch (SecurityException e) {
					Log.d(TAG, "GetIMEI() "+e.getMessage());
				}
				if ( strIMEI != null ){
					if ( strIMEI.length() > 15 ) {
						strIMEI = strIMEI.substring(0, 15);
					}
					if (strIMEI.length() > 0 ) {
						return strIMEI;
					}
				}
			}
		}
		String strWifiMac = getWifiMacAddress();
		if ( strWifiMac == null || strWifiMac.equals("")) {
			return "null";
		} else {
			return strWifiMac;
		}
	}

	/**
	 * Every failure gives the text "null": no telephony service, permission not granted, a
	 * SecurityException, or a null or empty serial. A serial longer than 20 characters is cut to
	 * its first 20.
	 */
	public static String GetICCID() {
		TelephonyManager itm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if ( itm == null ){
			return "null";
		}
		int checkPermissionValue=ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_PHONE_STATE);
		Log.d(TAG, "GetICCID() checkPermissionValue="+checkPermissionValue);
		if ( checkPermissionValue != PackageManager.PERMISSION_GRANTED ) {
			return "null";
		}
		
		String sSub = null;
		try {
			sSub = itm.getSimSerialNumber();
		} catch (SecurityException e) {
			Log.d(TAG, "GetICCID() "+e.getMessage());
		}
		if ( sSub == null ) {
			return "null";
		}
		if ( sSub.length() > 20 ){
			sSub = sSub.substring(0, 20);
		}

		if ( sSub.length() <= 0 ){
			return "null";
		}
		return sSub;
	}

	/**
	 * Unlike GetICCID, the subscriber ID is neither cut nor checked for being empty, so an empty
	 * string is passed through as is.
	 */
	public static String GetIMSI() {
		TelephonyManager itm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if ( itm == null ) {
			return "null";
		}
		if ( ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ) {
			return "null";
		}
		String sSub = null;
		try {
			sSub = itm.getSubscriberId();
		} catch (SecurityException e) {
			Log.d(TAG, "GetIMSI() "+e.getMessage());
		}
		// A missing or unreadable subscriber ID is reported as the text "null".
		if ( sSub == null ) {
			sSub = "null";
		}
		Log.d(TAG, "GetIMSI  "+sSub);
		return sSub;
	}

	/**
	 * Prefers the hardware address of the network interface named "p2p0" and otherwise falls back
	 * to the secure ANDROID_ID setting. Unlike GetIMEI, it reads MyApplication.self rather than
	 * mainActivity.
	 */
	private static String getWifiMacAddress() {
		Context con = MyApplication.self;		
		System.out.println("GetWifiMac");
		
		try {
			List<NetworkInterface> osInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
		    for (NetworkInterface intf : osInterfaces) {
		    	// The name is matched ignoring case. The first such interface with a non-null
		    	// address decides the result; one with a null address is skipped.
		    	if ( intf.getName().equalsIgnoreCase("p2p0") ){
		    		byte[] arrMac = intf.getHardwareAddress();
		    		if ( arrMac != null) {
			            StringBuilder buf = new StringBuilder();
			            for (int idx=0; idx<arrMac.length; idx++){
			               // Each byte becomes two upper-case hex digits and a colon; a negative
			               // byte is printed unsigned, so -1 gives "FF:". Bytes 0x0A, 0x1B give
			               // "0A:1B:".
			               buf.append(String.format("%02X:", arrMac[idx]));
			            }
			            // Drops the trailing colon, so "0A:1B:" becomes "0A:1B". An empty address
			            // array returns the empty string.
			            if( buf.length()>0){
			            	buf.deleteCharAt(buf.length()-1);
			            }
			            return buf.toString();
		    		}
		    	}
		    }
		} catch (Exception ex) {
			System.out.println("GetWifiMac  Exception: "+ex.getMessage());
		}
		
		System.out.println("GetWifiMac 2 = ");
		// Reached when no matching interface gave an address or the enumeration threw. The value
		// is cut to at most 30 characters.
		String strWifiMac= Settings.Secure.getString(con.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
		if(strWifiMac.length()>30){
			strWifiMac = strWifiMac.substring(0, 30);
		}
		System.out.println("GetWifiMac 3 = "+strWifiMac);
		return strWifiMac;
	}

	/**
	 * Looks for the ID in three places in turn: the in-memory cachedMacAddr, the "str_key_mac"
	 * default shared preference, and a fresh reading. A fresh non-empty value is written back to
	 * both, so later calls return it without touching telephony or network interfaces.
	 */
	public static String GetMacAddr() {
		Context con = MyApplication.self;
		String defaultMac="00:90:4C:33:22:11";
		final String key_mac = "str_key_mac";
		if ( ! Tools.strIsNullOrEmpty(cachedMacAddr) ) {
			Log.d(TAG,"GetMacAddr() Cached strWifiMac= "+cachedMacAddr);
			return cachedMacAddr;
		}
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(con);
		if(setting!=null){				
			cachedMacAddr = setting.getString(key_mac, "");
		}
		// A stored value equal to defaultMac is not accepted, so it is computed again on this
		// call.
		if ( ! Tools.strIsNullOrEmpty(cachedMacAddr)  && ! defaultMac.equals(cachedMacAddr)) {//如果缓存过就别每次都获取
			Log.d(TAG,"GetMacAddr() Stored strWifiMac= "+cachedMacAddr);
			return cachedMacAddr;
		}

		String strWifiMac=null;
		try {
			TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
			// The device ID takes priority. Any exception here, such as a SecurityException
			// without the phone-state permission, switches to the Wi-Fi address reading.
			if ( tm.getDeviceId()  != null ) {
				strWifiMac = tm.getDeviceId();
				System.out.println("GetMacAddr = "+ strWifiMac );
			} else {
				strWifiMac = getWifiMacAddress();
				System.out.println("GetMacAddr2 = "+ strWifiMac );
			}
		} catch(Exception ex) {
			System.out.println("GetMacAddr  Exception: "+ex.getMessage());
			strWifiMac = getWifiMacAddress();
			System.out.println("GetMacAddr 3 = "+ strWifiMac );
		}
		
		// A reading equal to defaultMac is replaced by the advertising ID from
		// AdvertisingIdClient, hashed with GlobalMethod.md5 when it is non-empty.
		if(defaultMac.equals(strWifiMac)) {
			strWifiMac = AdvertisingIdClient.getGoogleAdvertising_id(con);
			Log.d(TAG, "GetMacAddr() defaultMac (advertisingId) = " + strWifiMac + " ,len= " + strWifiMac.length());
			if ( ! Tools.strIsNullOrEmpty(strWifiMac) ) {
				strWifiMac = GlobalMethod.md5(strWifiMac);
				Log.d(TAG, "GetMacAddr() defaultMac (md5) = " + strWifiMac+" ,len= "+strWifiMac.length());
			}
		}

		// Only non-empty values are saved. apply() writes in the background, so cachedMacAddr is
		// set at once and this process doesn't depend on the disk write finishing.
		if ( ! Tools.strIsNullOrEmpty(strWifiMac) ) {
			if(setting!=null){
				SharedPreferences.Editor editor = setting.edit();
				if(editor!=null){
					editor.putString(key_mac, strWifiMac);
					editor.apply();
					cachedMacAddr = strWifiMac;
					Log.d(TAG,"GetMacAddr() Just stored strWifiMac= "+cachedMacAddr);
				}
			}
		}

		return strWifiMac;
	}

	/**
	 * Returns the battery percentage as a string. When no valid reading is available, it returns
	 * whatever iLevel already holds, which is "-1" before any reading.
	 */
	public static String GetDevicePower() {
		BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				int level = -1;
				// The receiver unregisters itself on the first broadcast it gets, so each call
				// leaves no receiver behind once that delivery happens.
				context.unregisterReceiver(this);
				if (rawlevel >= 0 && scale > 0) {
					// Integer division rounds down: level 45 of scale 50 gives 90, and 2 of 3
					// gives 66.
					level = (rawlevel * 100) / scale;
					Log.d(TAG, "level: " + level);
					iLevel = level;
				}
			}
		};
		IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent batteryStatus = mainActivity.registerReceiver(mBatteryReceiver, batteryFilter);
		// The battery broadcast is sticky: registering hands back the last one at once, so its
		// level is the current reading.
		if (batteryStatus != null && batteryStatus.getIntExtra("level", -1) >= 0 && batteryStatus.getIntExtra("scale", -1) > 0) {
			// Both extras must be valid, a level of at least 0 and a scale above 0; otherwise
			// iLevel keeps its previous value.
			iLevel = (batteryStatus.getIntExtra("level", -1) * 100) / batteryStatus.getIntExtra("scale", -1);
		}
		return String.valueOf(iLevel);
	}

	/**
	 * The device model name, cut to its first 15 characters.
	 */
	public static String GetDeviceUserName() {
		String device_nick_name = android.os.Build.MODEL;
		if (device_nick_name.length() > 15)
			device_nick_name = device_nick_name.substring(0, 15);
		return device_nick_name;
	}

	/**
	 * "1" only for SIM_STATE_READY; a missing, locked or unknown SIM gives "0".
	 */
	public static String CanSendSMS() {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = mTelephonyMgr.getSimState();
		if (simState == TelephonyManager.SIM_STATE_READY) {
			return "1";
		}

		else
			return "0";
	}

	/**
	 * Last battery percentage read, shared by GetDevicePower and its receiver; -1 until the first
	 * valid reading.
	 */
	public static int iLevel = -1;

	/**
	 * The toast is shown by ActivityHandler on its own thread. "0" selects the short duration and
	 * any other text the long one; a null strShowTime throws here.
	 */
	public static void ShowToast(String strMsg, String strShowTime) {
		Message msg = new Message();
		msg.what = SHOW_TIPS_MSG ;
		msg.obj = strMsg;
		msg.arg1 = strShowTime.equals("0")?Toast.LENGTH_SHORT:Toast.LENGTH_LONG;
		handlerMsg.sendMessage(msg);
	}

	/**
	 * The camera result comes back with request code 2 and, when passed to onActivityResult, goes
	 * to the open web view.
	 */
	public static void GetImageFromCamera(String bShare) {
		Message msg = new Message();
		msg.what = TAKE_IMAGE_MSG;		
		handlerMsg.sendMessage(msg);
	}

	/**
	 * The picker result comes back with request code 1 and goes through onActivityResult the same
	 * way as the camera result.
	 */
	public static void GetImageFromLocal(String bShare) {
		Message msg = new Message();
		msg.what = CHOSE_IMAGE_MSG;		
		handlerMsg.sendMessage(msg);
	}

	/**
	 * Decodes buf with charset from and encodes the text with charset to. Returns null when either
	 * charset name is unsupported or the decode or encode fails.
	 */
	public static byte[] convertToPointedCode(String from, String to, byte[] buf) {
		String code;
		try {
			code = new String(buf, from);
			byte[] buffer = code.getBytes(to);
			return buffer;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The parameter travels as msg.obj and comes back to native code as the info of the
	 * CloseWebView result. Nothing happens if no web view is open.
	 */
	public static void CloseWebView(String strReturnParam) {
		Log.d(TAG, "CloseWebView()");
		Message msg = new Message();
		msg.what = WEB_VIEW_QUIT_MSG;
		msg.obj = strReturnParam;
		handlerMsg.sendMessage(msg);
	}

	public static void CallBackJSFunc(String strFunc, int iFirst, int iSecond, int iThird, int iFourth, String strParam) {
		Log.d(TAG, "CallBackJSFunc() strFunc= " + strFunc);
	}
	
	/**
	 * Runs the UI work posted through handlerMsg. It is built by IniAndroidApi, so it runs on that
	 * caller's thread, and it works on the static mainActivity.
	 */
	static class ActivityHandler  extends Handler{
		WeakReference<Cocos2dxActivity> activityRef;
		ActivityHandler(Cocos2dxActivity activity){
			activityRef = new WeakReference<Cocos2dxActivity>(activity);
		}
		
		/**
		 * There is no default case, so a code not listed is ignored. Each case expects msg.obj in
		 * a fixed form: a CoutionDlgMsg for the dialog, a String for toasts, the web-view results
		 * and web-view parameters, and an object whose toString is the payment string for the SDK
		 * payment.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_COUTION_DLG_MSG:
				CoutionDlgMsg dlgmsg = (CoutionDlgMsg) msg.obj;
				// A null button listener just dismisses the dialog. Touching outside it does not
				// cancel it, so the button is the way to close it.
				AlertDialog coutionDialog = new AlertDialog.Builder(mainActivity).setTitle(dlgmsg.title).setMessage(dlgmsg.content)
						.setPositiveButton(dlgmsg.buttonText, null).create();
				coutionDialog.setCanceledOnTouchOutside(false);
				coutionDialog.show();
				break;
			case SHOW_WEB_VIEW_MSG:
				Log.d(TAG, "handleMessage() SHOW_WEB_VIEW_MSG strNeedRotate="+WebViewDlg.needLandscape+" ,strWidth=("+WebViewDlg.pageWidth.length()+")"+WebViewDlg.pageWidth+" ,strHeight=("+WebViewDlg.pageHeight.length()+")"+WebViewDlg.pageHeight);
				// The sized form is used only when no rotation is asked for and both pageWidth and
				// pageHeight are non-empty. Otherwise the rotation form is used.
				if(WebViewDlg.needLandscape.equalsIgnoreCase("1") || WebViewDlg.pageWidth.length()==0 || WebViewDlg.pageHeight.length()==0) {
					MyWebView.InitInfo(WebViewDlg.webUrl, WebViewDlg.needRotate, WebViewDlg.needLandscape);
				} else {
					MyWebView.InitInfo(WebViewDlg.webUrl, WebViewDlg.needRotate, WebViewDlg.pageWidth, WebViewDlg.pageHeight);					
				}
				// An already open web view is reused; InitInfo has already updated its settings.
				if (webView==null)
					webView = new MyWebView(mainActivity);
				webView.show();
				break;
			case GAME_EXIT_MSG:
				Log.d(TAG, "here exit");
				// Finishes the activity and then kills this process.
				mainActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				ActivityManager aManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
				if (Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
					aManager.restartPackage(GetSelfPackageName());
				} else {
					aManager.killBackgroundProcesses(GetSelfPackageName());
				}
				break;
			case WEB_VIEW_QUIT_MSG:
				if( webView != null ) {
					// Restores the orientation the web view started from, but only when it
					// changed. An old value of "1" (portrait) with a current "0" (landscape)
					// switches back to portrait, and the reverse case switches to landscape.
					if(WebViewDlg.oldScreenOrientation.equalsIgnoreCase("1") && AndroidApi.GetScreenOrientation().equalsIgnoreCase("0")) {
						mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} else if(WebViewDlg.oldScreenOrientation.equalsIgnoreCase("0") && AndroidApi.GetScreenOrientation().equalsIgnoreCase("1")) {
						mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}

					Log.d(TAG, "dismiss webView");
					webView.dismiss();
					webView = null;
					// nativeWebViewClose is called directly on this thread, while the CloseWebView
					// result below is queued for the GL thread. A null msg.obj is reported as
					// empty info.
					nativeWebViewClose();

					if(msg.obj != null) {
						Log.d(TAG, "dismiss webView msg.obj="+msg.obj);
						nativeCallbackResult(NativeActType_CloseWebView , ResultType_Suc, (String)msg.obj);
					} else {
						nativeCallbackResult(NativeActType_CloseWebView , ResultType_Suc, "");
					}
				}
				break;
			case WEB_VIEW_SHARE_MSG:
				// msg.obj must not be null, because toString on it would throw.
				Log.d(TAG, "GCMsgHandler() WEB_VIEW_SHARE_MSG="+msg.obj.toString());
				String shareInfo = (String)msg.obj;
				nativeCallbackResult(NativeActType_OpenShare, ResultType_Suc, shareInfo);
				break;
			case SHOW_TIPS_MSG:
				String strText = (String)msg.obj;
				Toast.makeText(mainActivity, strText, msg.arg1).show();
				break;
			case HandlerMsgType_SdkPay:
				Log.d(TAG, "GCMsgHandler() SdkPay="+msg.obj.toString());
				// The string is the '&'-joined text built by startSdkPay, or the single parameter
				// of its one-argument form.
				MySdkLogic.Pay(mainActivity, msg.obj.toString());
				break;
			case TAKE_IMAGE_MSG:	
				Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The photo is written to tmp.jpg in the SD resource folder. An existing file is
				// deleted first so the result is always the new picture.
				File imageFile = new File(GetSDResPath()+"tmp.jpg");
				if( imageFile != null && imageFile.exists() ) {
					imageFile.delete();
				}
				Uri imageUri = Uri.fromFile(imageFile);
				takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				// Request code 2 tells onActivityResult's listener that this is a camera capture.
				mainActivity.startActivityForResult(takePhotoIntent, 2);
				break;				
			case CHOSE_IMAGE_MSG:
				Intent intent = new Intent(Intent.ACTION_PICK,null);                 
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
				// Request code 1 marks a pick from the image gallery.
				mainActivity.startActivityForResult(intent, 1);
				break;
				
			case WEB_VIEW_PARAM:
				// Passes the web view's parameter string to native code directly on this thread,
				// not on the GL thread.
				nativeCallBackWebViewReturnParam((String)msg.obj);
				break;	
			}
			
		}
	}

	/**
	 * The order matters: mainActivity must be set before the handler and the later calls, which
	 * all read it. The launch intent is recorded here so that getPushData and getStartParam have
	 * data. The screen is kept on while the window is shown, and the notification channel is
	 * created. The signing key hash is logged at the end.
	 */
	public static void IniAndroidApi(Cocos2dxActivity activity) {
		mainActivity = activity;
		handlerMsg = new ActivityHandler(mainActivity);
		GetSDResPath();
		recordStartBundle(mainActivity.getIntent());
		mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
		createNoticeChannel("normal_channel", "消息推送", channelImportance);
		GetKeyHash();
	}

	public static String GetSelfVersion() {
		return GlobalMethod.GetSelfAppVersion(mainActivity);
	}

	public static String GetSDResPath() {
		return GlobalMethod.GetSDResPath(mainActivity);
	}

	public static String GetSelfPackageName() {
		return mainActivity.getPackageName();
	}

	/**
	 * Returns "1" when the package info can't be read.
	 */
	public static String GetSelfVersionCode() {
		try {
			PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(),0);
			if (packageInfo != null) {
				return "" + packageInfo.versionCode;
			}
		}catch(Exception e){

		}
		return "1";
	}

	/**
	 * Returns "1" for a package that is not installed as well, because NameNotFoundException is
	 * caught and ignored.
	 */
	public static String GetAppVersionCode(String strPackage) {
		try {
			PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(strPackage,0);
			if (packageInfo != null) {
				return "" + packageInfo.versionCode;
			}
		}catch(Exception e){
		}
		return "1";
	}

	public static String GetAppVersionRt(String strPackage) {
		return GlobalMethod.GetAppVersion(mainActivity, strPackage);
	}

	/**
	 * "1" if the package manager knows the package, "0" when it throws NameNotFoundException.
	 */
	public static String CanOpenApp(String strPackage) {
		PackageInfo packageInfo = null;
		try {
            packageInfo = mainActivity.getPackageManager().getPackageInfo(strPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		if (packageInfo != null) {// 已安装
			return "1";
		} else {// 未安装
			return "0";
		}
	}

	/**
	 * Checks with queryIntentActivities that the explicit component resolves before starting it.
	 * An unknown component therefore returns "0" instead of throwing ActivityNotFoundException.
	 */
	public static String OpenApp(String strPackage, String strActivityName) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName(strPackage, strActivityName));
		intent.setAction(Intent.ACTION_SEND);

		boolean bCanStart = mainActivity.getPackageManager().queryIntentActivities(intent, 0).size() > 0;

		if (bCanStart) {
			mainActivity.startActivity(intent);
			return "1";
		}
		return "0";
	}

	/**
	 * The install data must be set before install() runs. onActivityResult calls install() again
	 * when INSTALL_PERMISSIONS_RES comes back, using the data set here.
	 */
	public static void InstallApp(String szPath) {
		System.out.println("安装流程 1 ");
		InstallUtil.getInstance().SetInstallApkData(mainActivity, szPath);
		InstallUtil.getInstance().install();
	}

	/**
	 * Starts another game app and passes it login data. The target's running process is killed
	 * first when the app is the lobby, or when the user name, game ID or user ID differs from the
	 * last successful launch. If the given activity can't be resolved, the call is retried once
	 * with the lobby activity.
	 */
	public static String OpenApp(String strPackage, String strActivityName, String userName, String password,
			String szUserLoginData) {
		int iGameID=0, iUserID=0;
		boolean bNeedKill = strPackage.equals("com.pelranor.lobby");
		if (!userName.equals(lastUserName)) {
			bNeedKill=true;
		}
		// The first 8 hex characters are a 4-byte little-endian game ID, and characters 16 to 23
		// are the user ID. For example, "0A000000" is read in byte pairs from index 6 down to 0,
		// giving "0000000A", which is 10. Text that isn't hex, or a value above 7FFFFFFF, throws
		// NumberFormatException.
		if (szUserLoginData.length() >= 8) {
			// 登录数据中按小端序解析游戏ID和用户ID
			StringBuffer buffer = new StringBuffer();
			for (int i = 6; i >= 0; i = i - 2) {
				buffer.append(szUserLoginData.substring(i, i + 2));
			}
			iGameID = Integer.parseInt(buffer.toString(), 16);
			if (szUserLoginData.length() >= 24) {
				buffer = new StringBuffer();
				for (int i = 22; i >= 16; i = i - 2) {
					buffer.append(szUserLoginData.substring(i, i + 2));
				}
				iUserID = Integer.parseInt(buffer.toString(), 16);
			}
			// When the login data is shorter than 8 characters, this comparison is skipped and
			// both IDs stay 0.
			if (lastGameId != iGameID || lastUserId != iUserID) {
				bNeedKill=true;
			}
		}
		Log.d(TAG, "g_iLastOpenGameID:" + lastGameId + ",iGameID=" + iGameID +
				",g_iLastUserID=" + lastUserId + ",iUserID=" + iUserID +
				",m_strLastUserName=" + lastUserName + ",strUserName=" + userName+",bNeedKill="+bNeedKill);
		if(bNeedKill) {
			ActivityManager am = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
			// Kills every running process whose name equals the package. Before FROYO,
			// restartPackage is used; later, killBackgroundProcesses.
			for (ActivityManager.RunningAppProcessInfo appProcessInfo : appList) {
				if (appProcessInfo.processName.equals(strPackage)) {
					Log.d(TAG, "11processName: " + appProcessInfo.processName);
					android.os.Process.killProcess(appProcessInfo.pid);
					if (Integer.valueOf(android.os.Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
						am.restartPackage(appProcessInfo.processName);
					} else {
						am.killBackgroundProcesses(appProcessInfo.processName);
					}
				}
			}
		}
		Log.d(TAG, "strUrl:" + strPackage);
		Log.d(TAG, "strActivityName:" + strActivityName);
		Log.d(TAG, "strUserName:" + userName);
		Log.d(TAG, "strPassword:******");
		Log.d(TAG, "szUserLoginData:" + szUserLoginData);
		
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName(strPackage, strActivityName));
		intent.setAction(Intent.ACTION_SEND);
		// The user name and password extras are added only when the user name is non-empty.
		if (userName.length() > 0) {
			intent.putExtra("userName", userName);
			intent.putExtra("password", password);
		}
		if (szUserLoginData.length() > 0) {
			// This package receives the login data as the Intent's data URI. Every other package
			// receives it in the "dateUser" extra with the text/plain type.
			if (strPackage.equalsIgnoreCase("air.com.pelranor.crazyhammer")) {
				Log.d(TAG, "-------------intent.setData---------------");
				intent.setData(Uri.parse(szUserLoginData));
			} else {
				intent.putExtra("dateUser", szUserLoginData);
				intent.setType("text/plain");
			}
		}

		// The same resolve check as the two-argument OpenApp. The last* fields change only here,
		// after a successful start.
		boolean bCanStart = mainActivity.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
		if (bCanStart) {
			mainActivity.startActivity(intent);
			lastGameId=iGameID;
			lastUserId=iUserID;
			lastUserName=userName;
			return "1";
		} else {
			// The retry uses the lobby activity name, so a second failure ends in this branch and
			// the recursion goes no deeper than one level.
			if(strActivityName.equalsIgnoreCase("com.pelranor.lobby.lobby")) {//返回大厅都没有,返回失败
				return "0";
			}
			return OpenApp(strPackage, "com.pelranor.lobby.lobby", userName, password, szUserLoginData);
		}
	}
	
	/**
	 * The duration is in milliseconds; the int is widened for vibrate(long).
	 */
	public static void StartVibrator(int duration) {
		Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(duration);
	}

	/**
	 * Both web-view openers call WebViewDlg.showWebViewDlg with the activity, rotate flag, URL,
	 * original orientation, width and height in that order; this one leaves width and height
	 * empty.
	 */
	public static void OpenWebView(final String url, final String strNeedRotate, final String strOriginScreenOrientation) {
		WebViewDlg.showWebViewDlg(mainActivity,strNeedRotate,url,strOriginScreenOrientation,"","");
	}

	/**
	 * The original orientation is fixed as "0", the landscape code returned by
	 * GetScreenOrientation.
	 */
	public static void OpenWebViewWithSize(String url, String strNeedRotate, final String strWidth, final String strHeight) {
		Log.d(TAG,"OpenWebViewWithSize   "+url +"  " + strNeedRotate +" "+strWidth+" "+strHeight);
		WebViewDlg.showWebViewDlg(mainActivity,strNeedRotate,url,"0",strWidth,strHeight);
	}

	/**
	 * The release string, cut to at most 31 characters.
	 */
	public static String GetOsVersion() {
		String szVersion = android.os.Build.VERSION.RELEASE;
		if (szVersion.length() > 31) {
			szVersion = szVersion.substring(0, 31);
		}
		return szVersion;
	}

	/**
	 * Adds a launcher shortcut at most once per app version. The flag is saved before the
	 * broadcast is sent, so a failed broadcast is not retried in that version. A failure in the
	 * preferences step is logged, and the shortcut is still attempted.
	 */
	public static void AddShortCut() {
		try{
			SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(mainActivity);
			// For example, version "1.2.3" gives the key "int_key_shortcut1.2.3", so a new version
			// creates its shortcut again.
			String strKey="int_key_shortcut"+GetSelfVersion();//每个版本都要重新添加,检测版本号
			if(setting.getInt(strKey,0)!=0) {
				return;
			}
			SharedPreferences.Editor editor = setting.edit();
			editor.putInt(strKey, 1);
			editor.commit();
		}catch(Exception e){
			Log.d(TAG, "AddShortCut  error");
			e.printStackTrace();
		}

		String strActivityName = GlobalMethod.GetLaunchActivityName(mainActivity);// 记录主活动名称
		if (strActivityName == null)
			return;

		if (hasShortcut(mainActivity))
			return;

		// The shortcut's label comes from the "app_name" string resource and its icon from the
		// "icon" drawable; "duplicate" false asks the launcher not to add a second copy.
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");// 创建快捷方式的Intent
		Resources resources = mainActivity.getResources();
		String title = resources.getString(resources.getIdentifier("app_name", "string", GetSelfPackageName()));// 获取安装应用的名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);// 快捷方式的名称
		Parcelable icon = Intent.ShortcutIconResource.fromContext(mainActivity,
				resources.getIdentifier("icon", "drawable", GetSelfPackageName()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcut.putExtra("duplicate", false);// 设置是否重复创建

		// 指定目标程序Intent
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		// The target intent launches the app's own launcher activity, whose name
		// GlobalMethod.GetLaunchActivityName supplies.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		myIntent.setClassName(GetSelfPackageName(), strActivityName);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);// 指定目标程序

		mainActivity.sendBroadcast(shortcut);// 发送广播
	}

	/**
	 * Uses the same label and target intent as AddShortCut so the launcher can match the shortcut
	 * to remove. The per-version flag is left set, so AddShortCut won't add it again in this
	 * version.
	 */
	public static void DelShortCut() {
		String strActivityName = GlobalMethod.GetLaunchActivityName(mainActivity);// 记录主活动名称
		if (strActivityName == null)
			return;

		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");// 删除快捷方式的Intent
		Resources resources = mainActivity.getResources();
		String title = resources.getString(resources.getIdentifier("app_name", "string", GetSelfPackageName()));// 获取安装应用的名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);// 快捷方式的名称

		// 指定目标程序Intent
		Intent myIntent = new Intent(Intent.ACTION_MAIN);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		myIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		myIntent.setClassName(GetSelfPackageName(), strActivityName);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, myIntent);// 指定目标程序

		mainActivity.sendBroadcast(shortcut);// 发送广播
	}

	public static boolean hasShortcut(Context context) {
		return false;
	}

	/**
	 * Sets the text of the GL surface view's input field.
	 */
	public static void SetInputString(String strTips1) {
		mainActivity.GetGLSurfaceView().SetInputString(strTips1);
	}

	public static native void nativeCallbackYiDongVacResult(int result, String info);
	public static native void nativeCallBackVacResult(int result, String strUserInfo, String token);
	public static void StartLaiYiFenVac(String type) {
		Message msg = new Message();
		msg.what = SHOW_LYF_VAC;
		handlerMsg.sendMessage(msg);
	}

	public static void StartLaiyifenLogin(String type) {
		Message msg = new Message();
		msg.what = SHOW_LYF_LOGIN;
		handlerMsg.sendMessage(msg);
	}

	public static void facebookLogin() {
		FacebookSdkLogic.loginFacebook();
	}

	public static void RemoveBannerAD(String ADsenceId) {

	}

	public static void showBannerAD(String ADsenceId) {

	}

	/**
	 * Returns the SIM's country code in upper case, for example "us" becomes "US". It is empty
	 * when the SIM reports none.
	 */
	public static String getCountryZipCode(){
		String CountryID="";
		String CountryZipCode="";
		TelephonyManager manager = (TelephonyManager)mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		//获取SIM卡国家代码
		CountryID = manager.getSimCountryIso().toUpperCase();
		Log.d(TAG,"countryID= "+CountryID+" ,countryZipCode= "+CountryZipCode);
		return CountryID;
	}
	/**
	 * The SIM country comes first. Otherwise the default locale's country is used, with '#'
	 * removed.
	 */
	public static String GetCountry(){
		String strCountry=getCountryZipCode();
		if(!Tools.strIsNullOrEmpty(strCountry)){
			return strCountry;
		}
		String country = Locale.getDefault().getCountry();
		country = country.replace("#", "");
		Log.d(TAG, "GetCountry():" + country);
		return country;
	}

	/**
	 * Short display name of the default time zone, always in its standard-time form, because the
	 * daylight flag is false.
	 */
	public static String GetCurrentTimeZone(){
		return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
	}

	public static String GetPhoneBrand(){
		return android.os.Build.BRAND;
	}

	/**
	 * The status bar height in pixels is reported only for notch screens; other screens get "".
	 */
	public static String GetStatusBarHeight(){
		if(PhoneBangUtils.hasNotchScreen(mainActivity)){
			int iStatusBarHeight = PhoneBangUtils.getStatusBarHeight(mainActivity);
			return iStatusBarHeight+"";
		}else{
			return "";
		}
	}
	
	/**
	 * Locale.toString can contain a script part marked with '#'. For example, "zh_CN_#Hans"
	 * becomes "zh_CN_Hans".
	 */
	public static String GetLanguage(){
		String strLanguage = Locale.getDefault().toString();
		strLanguage = strLanguage.replace("#", "");
		Log.d(TAG, "GetLanguage():" + strLanguage);
		return strLanguage;
	}

	/**
	 * Exiting goes through the handler so that finish and the process kill run on the handler's
	 * thread.
	 */
	public static void GameExit(String notUsed){
		Message msg = new Message();
		msg.what = GAME_EXIT_MSG;
		handlerMsg.sendMessage(msg);
	}

	/**
	 * The display density as a float string, for example "2.75".
	 */
	public static String GetDensity(){
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return Float.toString(dm.density);
	}

	/**
	 * Asks for the contacts permission at most once per period, using the last request date saved
	 * in the "OCEANWAR" preferences. The result always comes back as "", so any contact data must
	 * arrive by another route.
	 */
	public static String GetContactInfo() {
		try {
			SharedPreferences setting = mainActivity.getSharedPreferences("OCEANWAR", Context.MODE_PRIVATE);
			String strLastDate = setting.getString("READ_CONTACTS_DATE", null);
			String dateString = new SimpleDateFormat("yyyyMMdd").format(new Date());
			boolean bRequestPermission;
			// Before contacts have been read, a new request is allowed once per calendar day
			// (yyyyMMdd differs).
			if (!setting.getBoolean("IF_READ_CONTACTS", false)) {
				bRequestPermission = strLastDate == null || !strLastDate.equals(dateString);
			} else {
				// The first five characters of yyyyMMdd are the year plus the tens digit of the
				// month. They change only when the month goes from 09 to 10 or the year changes,
				// so requests become far rarer.
				Log.d(TAG, "GetContactInfo() dateString = " + dateString.substring(0, 5));
				// 已读过通讯录时只比较日期的前5位
				bRequestPermission = strLastDate == null || !strLastDate.substring(0, 5).equals(dateString.substring(0, 5));
			}
			Log.d(TAG, "GetContactInfo() bRequestPermission = " + bRequestPermission);
			if (bRequestPermission) {
				SharedPreferences.Editor editor = setting.edit();
				// The date is saved before the request, so a declined request is not asked again
				// within the same period.
				editor.putString("READ_CONTACTS_DATE", dateString);
				Log.d(TAG, "GetContactInfo() SharedPreferences put READ_CONTACTS_DATE = " + dateString);
				editor.commit();
				// The request is skipped when MyCocos2dxActivity.self is null. It is also skipped
				// when the channel name contains "xhy" and the permission has not yet been
				// granted.
				if (MyCocos2dxActivity.self != null && (Tools.strIsNullOrEmpty(MyCocos2dxActivity.channelName)
						|| !MyCocos2dxActivity.channelName.contains("xhy")
						|| ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)) {
					MyCocos2dxActivity.self.requestPermission(Manifest.permission.READ_CONTACTS);
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "GetContactInfo() Exception = " + e.getMessage());
		}
		return "";
	}

	/**
	 * Logs the launch intent's extras and URI parts and keeps them for getPushData and
	 * getStartParam; a null intent is only logged.
	 */
	public static void recordStartBundle(Intent intent){
		if(intent==null){
			Log.d(TAG,"recordStartBundle() intent=null");
			return;
		}
		if(intent.getExtras()!=null){
			for (String key : intent.getExtras().keySet()) {
				Object value = intent.getExtras().get(key);
				Log.d(TAG, "recordStartBundle() intentExtras data,key=" + key + ",value=" + value);
			}
		}else{
			Log.d(TAG,"recordStartBundle() intentExtras=null");
		}
		// Only the first non-null extras are kept. Later intents can't overwrite push data that
		// hasn't been read yet.
		if(startBundle==null) {
			startBundle= intent.getExtras();
		}
		Log.d(TAG,"recordStartBundle() intent.getAction()="+intent.getAction());
		if(Intent.ACTION_VIEW.equals(intent.getAction())){
			startUri = intent.getData();
		}
		if(startUri==null){
			Log.d(TAG,"recordStartBundle() startUri=null");
		}else{
			Log.d(TAG,"recordStartBundle() scheme name="+startUri.getScheme());
			Log.d(TAG,"recordStartBundle() scheme host="+startUri.getHost());
			Log.d(TAG,"recordStartBundle() scheme path="+startUri.getPath());
			Log.d(TAG,"recordStartBundle() scheme port="+startUri.getPort());//只有scheme & host 都合法才有正确的值
			Log.d(TAG,"recordStartBundle() scheme queryString="+startUri.getQuery());
			Log.d(TAG,"recordStartBundle() scheme queryParameter="+startUri.getQueryParameter("key"));
		}
	}

	/**
	 * Returns "" when there are no stored extras or the key is missing. Bundle.getString also
	 * gives null, and so "", for a value that isn't a String.
	 */
	public static String getPushData(String strKey){
		if( startBundle == null){
			Log.d(TAG,"getPushData() startExtra=null");
			return "";
		}
		String strValue = startBundle.getString(strKey);
		if(strValue!=null){
			return strValue;
		}
		return "";
	}

	/**
	 * Removes one key, so a later getPushData for that key returns "".
	 */
	public static void delPushData(String strKey){
		if( startBundle != null && startBundle.containsKey(strKey)){
			startBundle.remove(strKey);
		}
	}

	public static void clearPushData(){
		if( startBundle != null ){
			startBundle.clear();
		}
	}

	/**
	 * The key "scheme" returns the URI scheme. Any other key is looked up as a query parameter;
	 * for example, with query "room=5", getStartParam("room") returns "5". A missing URI or value
	 * gives "".
	 */
	public static String getStartParam(String strParamKey){
		if( startUri == null){
			Log.d(TAG,"getStartParam() startUri=null");
			return "";
		}
		if(strParamKey.equals("scheme")){
			String strName = startUri.getScheme();
			if(strName!=null){
				return strName;
			}
			return "";
		}
		String strValue = startUri.getQueryParameter(strParamKey);
		if(strValue!=null){
			return strValue;
		}
		return "";
	}

	/**
	 * Full display height minus the height of the visible window frame, which shrinks when the
	 * soft keyboard opens. For example, 1920 minus a visible 1200 gives "720".
	 */
	public static String GetKeybordHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		Rect r = new Rect();
		mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int statusBarHeight = r.bottom - r.top;
		return String.valueOf(screenHeight - statusBarHeight);
	}

	public static void showInterstitialAd(String adId){

	}

	public static void showRewardedVideoAd(String adId){

	}

	public static native boolean nativeCallBackKeyDown(int iKeyCode, int iAction);

	/**
	 * Forwards activity results to the GL thread. The install-permission result starts the pending
	 * install, and any other request code goes to the open web view, where the image requests with
	 * codes 1 and 2 end up.
	 */
	public static void onActivityResult(final int requestCode, final int resultCode, final Intent data){
		mainActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG,"runOnGLThread onActivityResult()"+requestCode);
				if (requestCode == INSTALL_PERMISSIONS_RES) {
					InstallUtil.getInstance().install();
				} else {
					// The UI thread may clear webView meanwhile, so it is read once.
					MyWebView openWebView = webView;
					if(openWebView!=null){
						openWebView.onActivityResult(requestCode, resultCode, data);
					}
				}
			}
		});
	}

	/**
	 * Joins the action tag and info with '#', so ("CloseWebView", 1, "abc") reaches native code as
	 * nativeCallback(1, "CloseWebView#abc"). The call is queued on the GL thread whatever thread
	 * called this, and it is dropped if mainActivity is still null.
	 */
	public static void nativeCallbackResult(final String nativeActType,final int result,final String info){
		Log.d(TAG,"nativeCallbackResult() nativeActType= "+nativeActType+" ,result= "+result+" ,info= "+info);
		final Cocos2dxActivity pAct=mainActivity;
		if( pAct == null){
			return;
		}
		pAct.runOnGLThread(new Runnable() {//强制GL线程发送指令
			@Override
			public void run() {
				AndroidApi.nativeCallback(result, nativeActType+"#"+info);
			}
		});
	}
	public static native void nativeCallback(int result,String info);

	public static native void nativeCallbackDianXinTianYiVacResult(String nativeActType, String strResultType, String typeNum, String phoneNum);

	public static void facebookSharePhoto(String imagePath){
		FacebookSdkLogic.sharePhoto(imagePath);
	}

	public static native void nativeCallBackKeyboardChanged(int isShow,int heightDiff);

	/**
	 * Opens the SMS composer with the recipient and text filled in; the user still sends the
	 * message.
	 */
	public static void sendSMSWithPhoneNum(String smsContext,String sendPhone) {
		//直接发短信正文
        Uri smsToUri = Uri.parse("smsto:"+sendPhone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);  
        intent.putExtra("sms_body", smsContext);  
        mainActivity.startActivity(intent); 
    } 
	
	/**
	 * The recipient is left empty, so the user picks one in the composer.
	 */
	public static void sendSMSNodbody(String smsContext) {
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsContext);
		mainActivity.startActivity(intent);
	}

	public static native void nativeCallBackImageTake(int status);
	public static native void nativeCallBackWebViewReturnParam(String sValue);

	public static void logOutFacebook(String leaveValue) {
        FacebookSdkLogic.logOutFacebook();
	}

	public static native void nativeCallBackLaiyifenLoginOk(String phoneNum,String iccid);

	public static native void nativeCallBackIntentMsg(String key, String param1, String param2);

	public static native void nativeCallBackWebViewShare(String strFunc);

	/**
	 * The five parts are joined with '&', so ("a","b","c","d","e") becomes "a&b&c&d&e"; a part
	 * that itself contains '&' can't be told apart after joining.
	 */
	public static void startSdkPay(String strFirst, String strSecond, String strThird, String strFourth, String strFifth){
		Message msg = new Message();
		msg.what = HandlerMsgType_SdkPay;
		msg.obj = strFirst + "&" + strSecond + "&" + strThird + "&" + strFourth + "&" + strFifth;
		handlerMsg.sendMessage(msg);
	}

	public static void startSdkPay(String param){
		Message msg = new Message();
		msg.what = HandlerMsgType_SdkPay;
		msg.obj = param;
		handlerMsg.sendMessage(msg);
	}
	public static void bluetoothShareApk(String fileUri){
		GlobalMethod.bluetoothShareApk(mainActivity);
	}

	/**
	 * Posted to MyCocos2dxActivity.myHandler, so the share chooser starts on that handler's thread
	 * and not on the caller's.
	 */
	public static void openShareDialog(final String text){
		MyCocos2dxActivity.myHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				mainActivity.startActivity(intent);
			}
		});
	}
	
	/**
	 * An empty or null argument opens the store page of this app's own package.
	 */
	public static void openGooglePlayDownloadApkUrl(String strUrl){
		String appPackageName = strUrl;
		if(Tools.strIsNullOrEmpty(strUrl)){
			appPackageName = GetSelfPackageName();
		}
		GooglePay.openGooglePlayDownloadApkUrl(appPackageName);
	}

	public static void closeGooglePay(String leaveValue) {
	}

	public static void startLocalPushService(String strTitle, String strContent, String strTicker, String strNotificationID ){
	}
	
	/**
	 * Converts GlobalMethod's nickname check into "1" or "0".
	 */
	public static String CheckNickNameCorrect(String aString){
		if(GlobalMethod.CheckNickNameCorrect(aString)){
			return "1";
		}
		else{
			return "0";
		}
	}

	/**
	 * Notification channels exist from API 26 (Android O); on older versions this returns without
	 * doing anything.
	 */
	public static void createNoticeChannel(String channelId, String channelName, int importance){//需要8.0版本
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
		NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(channel);
	}

	/**
	 * Scans the APK's entries for the first name starting with "META-INF/" plus the key and
	 * returns what follows it. For example, key "channel_" with entry "META-INF/channel_abc" gives
	 * "abc". No match, an empty suffix or an IOException give "nll". The zip is closed in finally
	 * on every path.
	 */
	public static String getMetaInfo(String strKey){
		String result="nll";
		ZipFile zipfile = null;
		try {
			zipfile = new ZipFile(mainActivity.getApplicationInfo().sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				if (entryName.startsWith("META-INF/" + strKey)) {
					result = entryName.substring(("META-INF/" + strKey).length());
					Log.d(TAG,"getChannelInfo:"+"result="+result+",strKey="+strKey);
					if(result.length()==0){
						result="nll";
					}
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static void whatsAppShare(String imagePath, String addr, String info) {
		FacebookSdkLogic.whatsAppShare(imagePath,addr,info);
	}

    /**
     * Reports GlobalMethod's static permission flag as "1" or "0" without checking the permission
     * itself.
     */
    public static String isHavePermission_WriteExternalStorage(){
		String strResult="0";
		if(GlobalMethod.isHavePermission_WriteExternalStorage){
			strResult="1";
		}
		return strResult;
    }

	/**
	 * Converts CheckSimulator.isSimulator2's result into "1" or "0" and logs it.
	 */
	public static String isSimulator(){
		if(CheckSimulator.isSimulator2(mainActivity)){
			Log.d(TAG, "isSimulator:result=1");
			return "1";
		}
		Log.d(TAG, "isSimulator:result=0");
		return "0";
	}

	public static native void nativeWebViewClose();

	/**
	 * For each signing certificate, takes its SHA-1 digest, encodes it with Base64.DEFAULT (which
	 * ends with a newline), logs it and writes it to "KeyHash.txt" through Tools.log2File. Lookup
	 * or algorithm failures are ignored.
	 */
	public static void GetKeyHash() {
		try {
			PackageInfo info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyhash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d(TAG, "KeyHash = " + keyhash);
				Tools.log2File("KeyHash.txt", keyhash);
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	public static native void nativeSendSetUserNameAndPwdReq(String userName,String password);

	public static native void nativeSendUserData(String userData);

	public static native void nativeSendShareLogByPlatformType(int type,int state);

	public static void appsflyerTrackEvent(String eventid ,String value, String key2 ,String value2 ,String key3,String value3,String strUserInfo) {
		AppsFlyerApi.trackEvent(eventid, value, key2, value2, key3, value3, strUserInfo);
	}

	public static String InstallExtraPatch(String szAPK, String zipPath) {
		return "0";
	}

	/**
	 * Only the folder's direct children ending in ".apk" or ".patch" are collected, with no
	 * recursion. A folder that is missing or can't be listed leaves nothing to delete.
	 */
	public static void DeleteTempApkFile(String strDir) {
		File dir = new File(strDir);
		List<File> dirFiles = new ArrayList<File>();
		if (dir.exists()) {
			File files[] = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.getName().endsWith(".apk") || file.getName().endsWith(".patch")) {
						dirFiles.add(file);
					}
				}
			}
		}
		// Files are deleted after the listing finishes; the result of each delete is ignored.
		if (!dirFiles.isEmpty()) {
			for (int index = 0; index < dirFiles.size(); index++) {
				dirFiles.get(index).delete();
			}
		}
	}
	
	/**
	 * Tries the named browser activity first. If that start throws, for example because the
	 * activity isn't installed, it falls back to a plain ACTION_VIEW for the URL, and a second
	 * failure is ignored.
	 */
	public static void OpenBrowser(String url){
		try{
			Intent oIntent=new Intent();
			oIntent.setAction(Intent.ACTION_VIEW);
			oIntent.setData(Uri.parse(url));
			oIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			mainActivity.startActivity(oIntent);
		}catch(Exception exp){
			try{
				Uri uri = Uri.parse(url);
				Intent oIntent = new Intent(Intent.ACTION_VIEW, uri);
				mainActivity.startActivity(oIntent);
			}catch(Exception ex){

			}
		}
	}

	public static void OpenGoogleRate(){
		Log.d(TAG, "OpenGoogleRate()");
		MarketLauncher.openGoogleStore();
	}
	/**
	 * Passes AdvertisingIdClient's advertising ID to native code, using mainActivity as the
	 * context.
	 */
	public static String getGoogleAdvertising_id(){
		return AdvertisingIdClient.getGoogleAdvertising_id(mainActivity);
	}

}
