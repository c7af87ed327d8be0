/*
 * Turns messages from the JS side into native SDK calls and parses payment order strings.
 * doMsgFromJS splits a message on '#' and uses the first field to pick Facebook login, an
 * AppsFlyer event, a device-info reply or a Facebook link share. Pay splits the order on '&' and
 * its fourth part on '#' to build a JSON payment object. The lifecycle hooks here have no body.
 */
package com.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calteto.FacebookSdkLogic;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.Tools;
import com.pelranor.main.MyCocos2dxActivity;

import org.json.JSONObject;

public class MySdkLogic 
{
	// 从js发送过来的消息
	private static String facebookLoginMsg = "OpenFacebookLogin";
	private static String adsSdkMsg = "OpenAdsSdk";
	private static String googlePlayPayMsg = "GooglePlayPay";
	private static String adsSdkV2Msg = "OpenAdsSdk_V2";
	private static String appsflyerEventMsg = "AppsflyerEvent";
	private static String deviceInfoMsg = "GetDeviceInfo";
	private static String facebookShareMsg = "OpenFacebookShare";
	
	
	private static final String logTag = MySdkLogic.class.getSimpleName() + " ";

	public static void init(Activity mainActivity)
	{

	}

	public static void onNewIntent(Intent intent)
	{

	}

	public static void onResume()
	{

	}

	public static void onPause()
	{

	}

	public static void onStart()
	{

	}

	public static void onRestart()
	{

	}

	public static void onStop()
	{

	}

	public static void onDestroy() {
		
	}

	public static void applicationOnCreate(Context ApplicationContext)
	{

	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	public static void onRequestPermissionsResult()
	{

	}
	
	// Pay() 支付接口
	public static void Pay(Activity mainActivity, String orderInfo)
	{
		Log.d(logTag, "Pay() orderInfo = " + orderInfo);
		
		// Null or empty order info stops here, before anything is parsed.
		if (Tools.strIsNullOrEmpty(orderInfo)) {
			return;
		}
		
		String[] orderParts = orderInfo.split("&");
		// At least four '&' parts are required: order id, pay id, price and the '#'-joined user
		// fields.
		if (orderParts == null || orderParts.length < 4) {
			return;
		}
		
		String orderId = orderParts[0];
		String payId = orderParts[1];
		String price = orderParts[2];	//价格
		
		// 参数解析
		String userId = "";
		String orderName = "";
		String ext = "";
		if (orderParts.length > 3) {
			// For example, "o1&p2&4.99&u7#Gems#x" gives userId "u7", orderName "Gems" and ext "x".
			// With fewer than three '#' fields, all three stay empty.
			String[] userFields = orderParts[3].split("#");
			if (userFields != null && userFields.length >= 3) {
				userId = userFields[0];
				orderName = userFields[1];
				ext = userFields[2];
			}
		}
		
		try {
			// 支付参数
			JSONObject payObject = new JSONObject();
			payObject.put("orderId", orderId);
			payObject.put("payId", payId);
			payObject.put("price", price);
			payObject.put("userId", userId);
			payObject.put("orderName", orderName);
		}
		catch (Exception e) {	
		}
	}
	
	//--------------------------------------------------------------------------------
	// 处理js发送过来的消息。入参msg 中多个值之间用 # 分割
	//--------------------------------------------------------------------------------
	public static void doMsgFromJS(String msg) {
		// The first field is the message type, and any further fields are its arguments.
		String[] msgFields = Tools.splitStr(msg, "#");
		String msgType = msgFields[0];
		
		if (msgType.equals(facebookLoginMsg)) 		// js请求facebook登录
		{
			AndroidApi.facebookLogin();
		}
		else if (msgType.equals(googlePlayPayMsg) || msgType.equals(adsSdkV2Msg)) { 	// 这两类消息不做处理
		}
		else if (msgType.equals(appsflyerEventMsg)) {	// appsflyer统计消息
			// The second field must hold at least seven comma-separated values, empty ones too, or
			// the indexing below throws.
			String[] eventArgs = msgFields[1].split(",", -1);
			AndroidApi.appsflyerTrackEvent(eventArgs[0], eventArgs[1], eventArgs[2], eventArgs[3], eventArgs[4], eventArgs[5], eventArgs[6]);
		} else if(msgType.equals(deviceInfoMsg)){	// 获取设备信息消息
			// The device info goes back to JS through the native callback with status 1.
			String strDeviceInfo = MyCocos2dxActivity.InfoSet.getInfo();
            AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GetDeviceInfoResult, 1, strDeviceInfo);
		} else if(msgType.equals(facebookShareMsg)){	// facebook分享消息,参数是shareUrl
			// A message with no second field gets an empty URL, so no share starts.
			String shareUrl = msgFields.length > 1 ? msgFields[1] : "";
			if (!Tools.strIsNullOrEmpty(shareUrl)) {
                FacebookSdkLogic.shareLinkContent(shareUrl, null);
            }
		}
	}
	
}
