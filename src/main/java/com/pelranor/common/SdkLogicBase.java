/*
 * Default implementation of the SDK hooks, which subclasses can override. Login goes straight to
 * AndroidApiSdk's native login callback without any SDK. Order queries return fixed placeholder
 * strings, and the lifecycle, payment and command hooks do nothing.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SdkLogicBase {
	public static final String TAG= SdkLogicBase.class.getSimpleName() + " ";
	/**
	 * Only stored by LoginBeforeGetOrder; nothing in this class starts or clears it.
	 */
	protected Thread mGetOrderThread; 
	public int m_iLoginState = 0; // 登录状态, 取订单前先登录时置为1
	
	public int getLoginState(){
		return m_iLoginState;
	}
	/**
	 * Stores the thread and sets state 1 before calling sdkLogin, so both are already in place
	 * when the login result comes back.
	 */
	public void LoginBeforeGetOrder(Thread tdGetOrder)
	{
		mGetOrderThread = tdGetOrder;
		m_iLoginState = 1;
		// 登陆
		sdkLogin("", "", "","" , ""); 
	}
	public int checkMustLoginStatus(boolean usePopDlg){		
		return 0; // 不用特别处理
	}
	
	public void Ini(Activity activity) {
		return;
	}
	public void sdkLogin(String extra1,String extra2,String extra3,String extra4,String extra5) {
		Log.d(TAG, "sdkLogin()");
		// All five extra arguments are ignored; the callback gets fixed values plus the address
		// from AndroidApi.GetMacAddr.
		AndroidApiSdk.nativeCallBackSdkLogin(1, AndroidApi.GetMacAddr(), "1111", "1111", 0); // 直接进入login回调,不作SDK登陆
	}
	// 默认无法取值
	public String getOrderReqThirdId() {
		// The literal text "null", not a null reference.
		return "null";
	}
	// 默认无法取值
	public String getOrderReqChargeSource( int iSource, float fMoney) {
		return "null";
	}
	// 默认不检查
	public String getUnFinishedOrderStatus( String strThirdID, String strPayMoney, String strTimesetamp, String strSign, String strChargeSource) {
		return "0"; // 0 订单不存在或不成功   1 订单成功
	}
	
	//--------------------------- 
	// 和SDK有关的生命周期的函数执行, 默认不做处理
	public void onResume() {
		return;
	}
	public void onStart() {
		return;
	}
	public void onRestart() {
		return;
	}
	public void onPause() {
		return;
	}
	public void onStop() {
		return;
	}
	public void onDestroy() {
		return;
	}
	public void onNewIntent(Intent intent) {
		return;
	}
	// 直接不处理
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		return ;
	}
	
	//--------------------------- 
	public void closeGooglePay(String productID, String orderID , String orignSign, String orignData, String orderCBUrl) {
		return;
	}
	

	//---------------------------	
	public void sdkPay(int iPlatform, String cmonID, String OrderID, float fTotalPrice,int iCount, String orderExtra) {
		return;
	}
	public void sdkExtraCommond(String cmd,Bundle data)
	{
		return;
	}
	
	//---------------------------
	// 默认不支持任何命令
	public String sdkCommand(String command, String extra1,String extra2,String extra3,String extra4) {
		// Same text for every command, whatever the extras.
		return "Invalid Method";
	}
}
