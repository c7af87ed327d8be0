/*
 * The game's main activity. onCreate records the activity, a main-thread handler and the CHANNEL
 * metadata, then starts AndroidApi and the SDK wrappers in a fixed order; later lifecycle calls
 * are passed on to AndroidApiSdk, and resume and pause also to IronSourceLogic. Results for the
 * two image request codes become a thumbnail file that is reported to the game on the GL thread,
 * and every result still goes on to AndroidApiSdk. Each permission result goes to MySdkLogic
 * first; then a READ_CONTACTS grant sends the contacts to the game as JSON, and a refusal sends a
 * failure.
 */
package com.pelranor.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calteto.AppsFlyerApi;
import com.ironsource.IronSourceLogic;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.GlobalMethod;
import com.pelranor.common.RTools;
import com.sdk.MySdkLogic;

import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCocos2dxActivity extends Cocos2dxActivity {
	public static final String TAG = MyCocos2dxActivity.class.getSimpleName() + " ";
	// Request codes of AndroidApi's TAKE_IMAGE_MSG and CHOSE_IMAGE_MSG
	private static final int CAMERA_IMAGE_REQ = 2;
	private static final int LOCAL_IMAGE_REQ = 1;
	/**
	 * One request code serves every request from requestPermission; onRequestPermissionsResult
	 * never checks it and matches results by permission name.
	 */
	private static final int PERMISSION_REQ = 100;

	/**
	 * Static reference set in onCreate, so it points at the most recently created instance.
	 */
	public static MyCocos2dxActivity self = null;
	/**
	 * Stays empty until onCreate reads it; InfoSet reports it under "channel".
	 */
	public static String channelName = "";
	/**
	 * Posts work to the main (UI) thread; it is null before the first onCreate.
	 */
	public static Handler myHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;
		myHandler = new Handler(Looper.getMainLooper());
		// Read before any SDK is started, so InfoSet and later code see the channel.
		channelName = GlobalMethod.getMetaStringValue(this, "CHANNEL");
		// Must be known before the first GetSDResPath, which caches the path it picks.
		GlobalMethod.isHavePermission_WriteExternalStorage = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		// AndroidApi first: the SDK logic below reads AndroidApi.mainActivity.
		AndroidApi.IniAndroidApi(this);
		AndroidApiSdk.Ini(this);
		RTools.Ini(this);
		AppsFlyerApi.Ini(this);
		IronSourceLogic.init(this);
		MySdkLogic.init(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AndroidApiSdk.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AndroidApiSdk.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidApiSdk.onResume();
		IronSourceLogic.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AndroidApiSdk.onPause();
		IronSourceLogic.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AndroidApiSdk.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AndroidApiSdk.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AndroidApiSdk.onNewIntent(intent);
		// recordStartBundle gets every intent that reaches the running activity, not only the one
		// it was launched with.
		AndroidApi.recordStartBundle(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Image results are handled here but still fall through to AndroidApiSdk, which sees every
		// request code.
		if (requestCode == CAMERA_IMAGE_REQ || requestCode == LOCAL_IMAGE_REQ) {
			onImageResult(requestCode, resultCode, data);
		}
		AndroidApiSdk.onActivityResult(requestCode, resultCode, data);
	}

	// The picture becomes a thumbnail in GetSDResPath()+"tmp.jpg", then the game is told.
	private void onImageResult(int requestCode, int resultCode, Intent data) {
		// Only a full decode, thumbnail and write sets success, so a cancel or any exception
		// reports ResultType_Fail.
		int status = AndroidApi.ResultType_Fail;
		// One path serves both sources: the camera has already written its photo here, and the
		// thumbnail then overwrites whichever picture was read.
		String strPath = AndroidApi.GetSDResPath() + "tmp.jpg";
		if (resultCode == RESULT_OK) {
			try {
				Bitmap bitmap;
				if (requestCode == CAMERA_IMAGE_REQ) {
					// The camera result carries no picture in data, so the file the camera wrote
					// is decoded.
					bitmap = BitmapFactory.decodeFile(strPath);
				} else {
					// A gallery pick returns a content uri; a null data makes this throw, and the
					// catch below turns that into a failure.
					InputStream is = getContentResolver().openInputStream(data.getData());
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				}
				Bitmap thumbnail = GlobalMethod.createBitmapThumbnail(bitmap);
				FileOutputStream fos = new FileOutputStream(strPath);
				// Quality 90 out of 100, written over strPath.
				thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
				status = AndroidApi.ResultType_Suc;
			} catch (Exception e) {
				Log.d(TAG, "onImageResult() Exception=" + e.getMessage());
			}
		}
		final int result = status;
		// onActivityResult runs on the UI thread, and the native callback is made on the GL
		// thread.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				AndroidApi.nativeCallBackImageTake(result);
			}
		});
	}

	public void requestPermission(String permission) {
		ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQ);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// MySdkLogic is told of every result, whatever permission or request code it is for.
		MySdkLogic.onRequestPermissionsResult();
		// Bounded by both arrays; a cancelled request gives empty arrays, so nothing is sent to
		// the game.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (Manifest.permission.READ_CONTACTS.equals(permissions[i])) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					sendContactInfo();
				} else {
					// A refusal reports failure with empty text and leaves IF_READ_CONTACTS unset,
					// because only sendContactInfo writes it.
					AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GetContactInfo, AndroidApi.ResultType_Fail, "");
				}
			}
		}
	}

	// Sends the contacts as a JSON array of {"name", "phone"}.
	private void sendContactInfo() {
		JSONArray contacts = new JSONArray();
		// Projection order is name, then number, which is what getString(0) and getString(1) read.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
				null, null, null);
		// A null cursor still reports success, with the text "[]".
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					JSONObject contact = new JSONObject();
					contact.put("name", cursor.getString(0));
					contact.put("phone", cursor.getString(1));
					contacts.put(contact);
				}
			} catch (JSONException e) {
				// A JSON error ends the loop, and the contacts gathered so far are still sent as
				// success.
				Log.d(TAG, "sendContactInfo() Exception=" + e.getMessage());
			} finally {
				cursor.close();
			}
		}
		// The flag is set even when the cursor was null; commit writes it before the game is told.
		getSharedPreferences("OCEANWAR", MODE_PRIVATE).edit().putBoolean("IF_READ_CONTACTS", true).commit();
		// For example, one row gives [{"name":"Ann","phone":"555-0101"}] with status
		// ResultType_Suc.
		AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GetContactInfo, AndroidApi.ResultType_Suc, contacts.toString());
	}

	// The device details that AndroidApi reads, as one JSON text.
	public static class InfoSet {
		public static String getInfo() {
			// Each value comes from an AndroidApi getter; on a JSONException the keys added so far
			// are still returned.
			JSONObject info = new JSONObject();
			try {
				info.put("mac", AndroidApi.GetMacAddr());
				info.put("imei", AndroidApi.GetIMEI());
				info.put("model", AndroidApi.GetDeviceUserName());
				info.put("brand", AndroidApi.GetPhoneBrand());
				info.put("os_version", AndroidApi.GetOsVersion());
				info.put("country", AndroidApi.GetCountry());
				info.put("language", AndroidApi.GetLanguage());
				info.put("time_zone", AndroidApi.GetCurrentTimeZone());
				info.put("net", AndroidApi.GetNetStatusName());
				info.put("package", AndroidApi.GetSelfPackageName());
				info.put("version", AndroidApi.GetSelfVersion());
				// Empty if the activity has not run onCreate yet.
				info.put("channel", channelName);
			} catch (JSONException e) {
				Log.d(TAG, "getInfo() Exception=" + e.getMessage());
			}
			return info.toString();
		}
	}
}
