package com.pelranor.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.MySdkLogic;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The web page shown over the game. AndroidApi's handler calls InitInfo, then show(), and
 * dismiss() on WEB_VIEW_QUIT_MSG. The page talks back through the JavaScript object "android".
 */
public class MyWebView extends Dialog {
	public static final String TAG = MyWebView.class.getSimpleName() + " ";

	/**
	 * Set by InitInfo before each show(). A width and height of 0 mean full screen.
	 */
	private static String webUrl = "";
	private static int webWidth = 0;
	private static int webHeight = 0;

	private Cocos2dxActivity activity;
	private WebView webView;
	// The page's pending file input, answered in onActivityResult.
	private ValueCallback<Uri[]> filePathCallback = null;

	// Screen orientation is handled by WebViewDlg and AndroidApi, so only the URL is kept here.
	public static void InitInfo(String url, String needRotate, String originScreenOrientation) {
		Log.d(TAG, "InitInfo() url=" + url + " ,needRotate=" + needRotate + " ,originScreenOrientation=" + originScreenOrientation);
		webUrl = url;
		webWidth = 0;
		webHeight = 0;
	}

	// width and height are in pixels.
	public static void InitInfo(String url, String needRotate, String width, String height) {
		Log.d(TAG, "InitInfo() url=" + url + " ,needRotate=" + needRotate + " ,width=" + width + " ,height=" + height);
		webUrl = url;
		webWidth = Integer.parseInt(width);
		webHeight = Integer.parseInt(height);
	}

	public MyWebView(Cocos2dxActivity activity) {
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.activity = activity;

		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this view instead of a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				Log.d(TAG, "onShowFileChooser()");
				filePathCallback = callback;
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				MyWebView.this.activity.startActivityForResult(intent, AndroidApi.ON_ACT_WEB_IMG_FROM_ALBUM);
				return true;
			}
		});
		webView.addJavascriptInterface(new JsInterface(), "android");
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void show() {
		Log.d(TAG, "show() url=" + webUrl + " ,width=" + webWidth + " ,height=" + webHeight);
		webView.loadUrl(webUrl);
		super.show();
		if (webWidth > 0 && webHeight > 0) {
			getWindow().setLayout(webWidth, webHeight);
		} else {
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		webView.destroy();
	}

	// The back key closes the page the same way the page itself does, with an empty value.
	@Override
	public void onBackPressed() {
		AndroidApi.CloseWebView("");
	}

	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		Log.d(TAG, "onActivityResult() requestCode=" + requestCode + " ,resultCode=" + resultCode);
		if (requestCode != AndroidApi.ON_ACT_WEB_IMG_FROM_ALBUM || filePathCallback == null) {
			return;
		}
		final ValueCallback<Uri[]> callback = filePathCallback;
		filePathCallback = null;
		final Uri[] result;
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			result = new Uri[]{data.getData()};
		} else {
			result = null;
		}
		// AndroidApi forwards results from the GL thread; the web view takes them on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onReceiveValue(result);
			}
		});
	}

	/**
	 * Reached from the page as window.android.closeWebView(...) and so on.
	 */
	public class JsInterface {
		@JavascriptInterface
		public void closeWebView(String returnValue) {
			Log.d(TAG, "closeWebView() returnValue=" + returnValue);
			AndroidApi.CloseWebView(returnValue);
		}

		@JavascriptInterface
		public void sendMsg(String msg) {
			Log.d(TAG, "sendMsg() msg=" + msg);
			MySdkLogic.doMsgFromJS(msg);
		}

		@JavascriptInterface
		public void share(String info) {
			Log.d(TAG, "share() info=" + info);
			sendToHandler(AndroidApi.WEB_VIEW_SHARE_MSG, info);
		}

		@JavascriptInterface
		public void returnParam(String value) {
			Log.d(TAG, "returnParam() value=" + value);
			sendToHandler(AndroidApi.WEB_VIEW_PARAM, value);
		}

		private void sendToHandler(int what, String text) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = text;
			AndroidApi.handlerMsg.sendMessage(msg);
		}
	}
}
