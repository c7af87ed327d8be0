/*
 * Connects the shared SDK hooks to Facebook login and Google Play billing. Ini has to run before
 * the other calls: it stores the activity in a static field, starts the Facebook SDK, registers
 * the Facebook callback, then starts GooglePay. Login and pay requests go to AndroidApi, and
 * activity results go to the base class first, then to FacebookSdkLogic.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.calteto.FacebookSdkLogic;
import com.solbebex.GooglePay;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.SdkLogicBase;

public class SdkLogic extends SdkLogicBase 
{
	public static final String TAG = SdkLogic.class.getSimpleName() + " ";
	public static Activity m_mainActivity;

	@Override
	public void onResume()
	{
		Log.d(TAG, "onResume()");

	}

	@Override
	public void onPause()
	{

	}

	@Override
	public void Ini(Activity m_mainActivity)
	{
		// Static, so the last activity passed to Ini is the one shared by every instance.
		SdkLogic.m_mainActivity = m_mainActivity;

		FacebookSdk.sdkInitialize(m_mainActivity);	// Facebook SDK初始化
		FacebookSdkLogic.setFacebookRegCallback();

		GooglePay.initSdk(m_mainActivity);
	}

	@Override
	public void sdkLogin(String strSdkId,String str0,String str1,String str2,String str3)
	{
		// Only id "1" starts Facebook login, and any other id does nothing.
		if (strSdkId.equals("1"))
		{
			AndroidApi.facebookLogin();
		}

	}

	@Override
	public void sdkPay(int loginChannel,String orderId,String payId,float price,int count,String strOrderName)
	{
		// Price and count are passed as text, so a price of 4.99f with count 2 arrives as "4.99"
		// and "2".
		AndroidApi.startSdkPay(orderId, payId, String.valueOf(price), strOrderName, String.valueOf(count));

	}

	@Override
	public void sdkExtraCommond(String strExCommond,Bundle extras)
	{
		Log.d(TAG, "sdkExtraCommond() strExCommond=" + strExCommond);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(TAG, "onActivityResult() requestCode=" + requestCode + ",resultCode=" + resultCode);

		FacebookSdkLogic.onActivityResult(requestCode, resultCode, data);

	}

}
