/*
 * Adjusts the requested screen orientation before a web view dialog and then posts
 * SHOW_WEB_VIEW_MSG to AndroidApi.handlerMsg. showWebViewDlg keeps its arguments in public static
 * fields that outlive the call and reads the current orientation code. It compares that code with
 * the wanted one to decide between posting at once and first locking the orientation with a
 * background check.
 */
package com.pelranor.common;

import android.content.pm.ActivityInfo;
import android.os.Message;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

//处理rotation in launch WebDialog
class WebViewDlg{
	static public String needRotate;
	static public String webUrl;
	static public String needLandscape;
	static public String pageWidth;
	static public String pageHeight;
	static public String oldScreenOrientation;

	private static Cocos2dxActivity activity;
	
	static void showWebViewDlg(final Cocos2dxActivity mactivity, final String strNeedRotate, final String url, final String isLandscape, final String width, final String height ){
		// A later call overwrites every field, including needLandscape, which a still-running
		// thread from an earlier call reads.
		activity = mactivity;
		needRotate = strNeedRotate;
		webUrl = url;
		needLandscape = isLandscape;
		pageWidth= width;
		pageHeight= height;	 
		
		// Read before any orientation request, so it records the state the dialog started from.
		oldScreenOrientation = AndroidApi.GetScreenOrientation();
		Log.d(AndroidApi.TAG, "ShowWebViewDlg() m_strOldScreen=" + oldScreenOrientation +" ,m_strNeedLandscape=" + needLandscape);
		// Taken only when both codes are "1" or both are "0"; "1" is then requested as landscape
		// and "0" as portrait, pinning the activity to the orientation it already reports.
		if ( (oldScreenOrientation.equalsIgnoreCase("1") && needLandscape.equalsIgnoreCase("1")) ||
			 (oldScreenOrientation.equalsIgnoreCase("0") && needLandscape.equalsIgnoreCase("0")))
		{
			if ( oldScreenOrientation.equalsIgnoreCase("1")){
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}else{
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// The thread posts SHOW_WEB_VIEW_MSG only if the measured orientation still differs.
			// Otherwise it just waits 500 ms and sends nothing.
			new Thread() {
	            public void run() {
	            	// A separate reading through GetScreenOrientation2, taken right after the
	            	// request above.
	            	String curScreen = AndroidApi.GetScreenOrientation2();
	            	Log.d(AndroidApi.TAG, "ShowWebViewDlg(run) curScreen=" + curScreen +" ,m_strNeedLandscape=" + needLandscape);
	            	if ( (needLandscape.equalsIgnoreCase("1") && curScreen.equalsIgnoreCase("0")) ||
						 (needLandscape.equalsIgnoreCase("0") && curScreen.equalsIgnoreCase("1")))
	            	{
	            		Message msg = new Message(); 
	            		msg.what = AndroidApi.SHOW_WEB_VIEW_MSG;
	            		AndroidApi.handlerMsg.sendMessage(msg);
	            	}else{
	            		Log.d(AndroidApi.TAG, "ShowWebViewDlg(run2)"); 
	            		try {
	    					Thread.sleep(500);
	    				} catch (InterruptedException e) {
	    					e.printStackTrace();
	    				}
	            		Log.d(AndroidApi.TAG, "ShowWebViewDlg(run3)"); 
	            	}
	            }
	        }.start();
		}else{
			// Reached when the orientations differ or either value is not "0" or "1". SHOW_WEB_VIEW_MSG
			// is then posted at once.
			Message msg = new Message(); 
			msg.what = AndroidApi.SHOW_WEB_VIEW_MSG;
			AndroidApi.handlerMsg.sendMessage(msg);
		}
	}
}
