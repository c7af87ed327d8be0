/*
 * Connects the game's native side to Facebook login and sharing, and opens Facebook, Messenger and
 * WhatsApp through intents. setFacebookRegCallback creates the shared CallbackManager and
 * ShareDialog and registers callbacks that report each login or share outcome through
 * AndroidApi.nativeCallbackResult, with a message picked by GameData.userLanguageType. The
 * activity must pass its results to onActivityResult so the callback manager can deliver them to
 * those callbacks. The intent-based methods send nothing to native code; their failures only show
 * a toast posted to the main looper.
 */
package com.calteto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.GameData;
import com.pelranor.common.Tools;
import com.pelranor.main.MyCocos2dxActivity;
import com.sdk.MySdkLogic;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Set;

public class FacebookSdkLogic {

	private static final String logTag = FacebookSdkLogic.class.getSimpleName() + " ";
	/**
	 * Set on every successful login; the two token checks below use a local of the same name and
	 * read the SDK's current token instead.
	 */
	private static AccessToken accessToken;
	/**
	 * Created by setFacebookRegCallback and shared by the login and share callbacks; it stays null
	 * until that call, which onActivityResult checks for.
	 */
	private static CallbackManager callbackManager;

	/**
	 * Assigned only in setFacebookRegCallback, and both share methods call show on it, so that
	 * method has to run before any share.
	 */
	private static ShareDialog shareDialog;

	/**
	 * actType picks the target app, urlSchemes is the URI to open, and browserUrl is only logged.
	 */
	public static void fbAddChatGroup(String actType, String urlSchemes, String browserUrl) {
		Log.d(logTag, "fbAddChatGroup() actType=" + actType + ",url=" + urlSchemes+ ",content=" + browserUrl);
		// Both strings are required; a missing one returns with no toast and no callback.
		if(Tools.strIsNullOrEmpty(actType) || Tools.strIsNullOrEmpty(urlSchemes)) {
			return;
		}
		try {
			// The intent starts as ACTION_SEND, and each recognised actType switches it to
			// ACTION_VIEW on the parsed URI.
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			String pkgStr = "";
			// "AddFbChatGroup" targets Messenger's package, and "AddFbGroup" targets the main
			// Facebook app's package.
			if("AddFbChatGroup".equals(actType)) {
				pkgStr = "com.facebook.orca";
				Uri uri = Uri.parse(urlSchemes);
				sendIntent.setAction(android.content.Intent.ACTION_VIEW);
                sendIntent.setData(uri);
			} else if("AddFbGroup".equals(actType)) {
				pkgStr = "com.facebook.katana";
				Uri uri = Uri.parse(urlSchemes);
				sendIntent.setAction(android.content.Intent.ACTION_VIEW);
                sendIntent.setData(uri);
			}
		    // Pinning the package stops Android from offering other apps, so when the app is
		    // absent startActivity throws ActivityNotFoundException.
		    sendIntent.setPackage(pkgStr);		    
		    AndroidApi.mainActivity.startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			Log.d(logTag, "fbAddChatGroup() ActivityNotFoundException=" + e.toString());
			// Posting to the main looper shows the toast on the UI thread, whatever thread called
			// this method.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
	               public void run() {
	            	   String msg = "";
					   // Only four languages are mapped; any other value leaves msg empty and
					   // shows an empty toast.
					   if(GameData.userLanguageType == GameData.English) {
							msg = "Sorry, failed, please install facebook.";
						} else if(GameData.userLanguageType == GameData.Indonesian) {
							msg = "Maaf, gagal, silakan instal facebook.";
						} else if(GameData.userLanguageType == GameData.Thai) {
							 msg = "ขออภัย ล้มเหลว โปรดติดตั้ง facebook";
						} else if(GameData.userLanguageType == GameData.Zh_TW) {
							msg = "抱歉，失敗了，請安裝facebook。";
						}
	                   Toast.makeText(AndroidApi.mainActivity, msg, Toast.LENGTH_LONG).show();
	               }
	        });  
		} catch (Exception e) {
			 Log.d(logTag, "fbAddChatGroup() Exception=" + e.toString());
			 new Handler(Looper.getMainLooper()).post(new Runnable() {
	               public void run() {
	            	    String msg = "";
						if(GameData.userLanguageType == GameData.English) {
							msg = "Sorry, exception.";
						} else if(GameData.userLanguageType == GameData.Indonesian) {
							msg = "Maaf, pengecualian.";
						} else if(GameData.userLanguageType == GameData.Thai) {
							msg = "ขออภัย ข้อยกเว้น";
						} else if(GameData.userLanguageType == GameData.Zh_TW) {
							msg = "抱歉，出現異常。";
						}
	                   Toast.makeText(AndroidApi.mainActivity, msg, Toast.LENGTH_LONG).show();
	               }
	        });  
		}
	}

	/**
	 * Returns true only when a current token exists and its granted set holds the exact name; for
	 * example, a declined "user_friends" gives false.
	 */
	public static boolean hasFacebookPermission(String permission) {
		boolean bInner = true;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if(accessToken == null || !accessToken.getPermissions().contains(permission)) {
			bInner = false;
		}
		return bInner;
	}

	/**
	 * Reports logged in whenever the SDK holds a current token.
	 */
	public static boolean isFacebookLogin() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null;
	}

	// facebook logout
	public static void logOutFacebook() {
		Log.d(logTag, "logOutFacebook()");
		LoginManager.getInstance().logOut();
	}

	// facebook login
	public static void loginFacebook() {
		Log.d(logTag, "loginFacebook()");
		AppsFlyerApi.getAfConversionData();
        LoginManager loginMg = LoginManager.getInstance();
        // Each setter is given its own getter's value, so the audience and login behaviour keep
        // their current settings.
        loginMg.setDefaultAudience(loginMg.getDefaultAudience());
        loginMg.setLoginBehavior(loginMg.getLoginBehavior());
        // The outcome arrives later, through the login callback registered in
        // setFacebookRegCallback, once onActivityResult forwards the activity result.
        loginMg.logInWithReadPermissions(AndroidApi.mainActivity, 
        		Arrays.asList("public_profile", "user_friends", "user_gender"));
	}

	// handle activity onActivityResult
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Before setFacebookRegCallback has run there is no manager, and Facebook results are
		// skipped.
		if(callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		// MySdkLogic receives every activity result, whether or not a Facebook manager exists.
		MySdkLogic.onActivityResult(requestCode, resultCode, data);
	}

	// set facebook callback
	public static void setFacebookRegCallback() {
		Log.d(logTag, "setFacebookRegCallback()");
		// Each call builds a new manager and a new ShareDialog, replacing the earlier ones.
		callbackManager = CallbackManager.Factory.create();
		// The login callback is registered only when channelName is null, empty or lacks "enjoy";
		// for a channel such as "x_enjoy" only the share callback is registered.
		if(Tools.strIsNullOrEmpty(MyCocos2dxActivity.channelName) || 
				!MyCocos2dxActivity.channelName.contains("enjoy")) {
			LoginManager.getInstance().registerCallback(callbackManager,
			new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					// Keeps the new token in the static field.
					accessToken = loginResult.getAccessToken();
					// Refreshes the cached Profile for the token that was just granted.
					Profile.fetchProfileForCurrentAccessToken();
					String userIdStr = accessToken.getUserId();
					String tokenStr = accessToken.getToken();
					// Logs the token's length, not the token itself.
					Log.d(logTag, "login onSuccess! userId=" + userIdStr + ",tokenLength=" + tokenStr.length());
					Set<String> permissionList = loginResult.getRecentlyGrantedPermissions();
					for (String str : permissionList) {
						Log.d(logTag, "facebook permissions: " + str);
					}
					// Success payload is the user id and token joined by "|", for example
					// "123|abc".
					AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookLoginResult, 
							AndroidApi.ResultType_Suc, userIdStr + "|" + tokenStr);
				}

				@Override
				public void onCancel() {
					Log.d(logTag, "login onCancel!");
					String msg = "";
					if(GameData.userLanguageType == GameData.English) {
						msg = "Cancel the login";
					} else if(GameData.userLanguageType == GameData.Indonesian) {
						msg = "Batalkan login";
					} else if(GameData.userLanguageType == GameData.Thai) {
						msg = "ยกเลิกการเข้าสู่ระบบ";
					} else if(GameData.userLanguageType == GameData.Zh_TW) {
						msg = "取消登入";
					}
					AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookLoginResult, 
							AndroidApi.ResultType_Fail, msg);
				}

				@Override
				public void onError(FacebookException exception) {
					Log.d(logTag, "login onError! exception=" + exception.toString());
					// An authorization error logs out so that the cached token is cleared before
					// the user retries.
					if(exception instanceof FacebookAuthorizationException) {
						LoginManager.getInstance().logOut();
					}
					String msg = "";
					if(GameData.userLanguageType == GameData.English) {
						msg = "Login error, please try again.";
					} else if(GameData.userLanguageType == GameData.Indonesian) {
						msg = "Kesalahan masuk, silakan coba lagi.";
					} else if(GameData.userLanguageType == GameData.Thai) {
						msg = "ข้อผิดพลาดในการเข้าสู่ระบบ โปรดลองอีกครั้ง";
					} else if(GameData.userLanguageType == GameData.Zh_TW) {
						msg = "登入出錯，請重試！";
					}
					// Both cancel and error report ResultType_Fail with a readable message, so the
					// native side tells them apart only by the text.
					AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookLoginResult, 
							AndroidApi.ResultType_Fail, msg);
				}
			});
		}

		// share dialog
		shareDialog = new ShareDialog(AndroidApi.mainActivity);
		// Registered on the same manager as login, so onActivityResult delivers share results as
		// well.
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Log.d(logTag, "shareDialog onSuccess!");
				// A successful share always sends the fixed payload "1".
				AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, 
						AndroidApi.ResultType_Suc, "1");
			}

			@Override
			public void onCancel() {
				Log.d(logTag, "shareDialog onCancel!");
				String msg = "";
				if(GameData.userLanguageType == GameData.English) {
					msg = "Cancel sharing";
				} else if(GameData.userLanguageType == GameData.Indonesian) {
					msg = "Batalkan berbagi";
				} else if(GameData.userLanguageType == GameData.Thai) {
					msg = "ยกเลิกการแชร์";
				} else if(GameData.userLanguageType == GameData.Zh_TW) {
					msg = "取消分享";
				}
				AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, 
						AndroidApi.ResultType_Fail, msg);
			}

			@Override
			public void onError(FacebookException error) {
				Log.d(logTag, "shareDialog onError! error=" + error.toString());
				String msg = "";
				if(GameData.userLanguageType == GameData.English) {
					msg = "Share error, please try again.";
				} else if(GameData.userLanguageType == GameData.Indonesian) {
					msg = "Kesalahan berbagi, harap coba lagi.";
				} else if(GameData.userLanguageType == GameData.Thai) {
					msg = "แชร์ข้อผิดพลาด โปรดลองอีกครั้ง";
				} else if(GameData.userLanguageType == GameData.Zh_TW) {
					msg = "分享出錯，請重試！";
				}
				AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, 
						AndroidApi.ResultType_Fail, msg);
			}
		});
	}

	public static void shareLinkContent(String urlString, String quote) {
		Log.d(logTag, "shareLinkContent() url=" + urlString);
		// When the dialog cannot show link content or the URL is empty, nothing happens and no
		// native callback is sent.
		if(ShareDialog.canShow(ShareLinkContent.class) && !Tools.strIsNullOrEmpty(urlString)) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(urlString))
					.setQuote(quote)
					.build();
			// The outcome comes back through the share callback registered in
			// setFacebookRegCallback.
			shareDialog.show(content);
		}
	}

	public static void sharePhoto(String imgPath) {
		Log.d(logTag, "sharePhoto() imgPath=" + imgPath);
		// Unlike link sharing, an unavailable photo dialog is reported to native code as a failed
		// share.
		if(!ShareDialog.canShow(SharePhotoContent.class)) {
			Log.d(logTag, "sharePhoto() Unable to share, please install facebook.");
			String msg = "";
			if(GameData.userLanguageType == GameData.English) {
				msg = "Unable to share, please install facebook.";
			} else if(GameData.userLanguageType == GameData.Indonesian) {
				msg = "Tidak dapat berbagi, silakan instal facebook.";
			} else if(GameData.userLanguageType == GameData.Thai) {
				msg = "ไม่สามารถแชร์ได้ กรุณาติดตั้ง facebook";
			} else if(GameData.userLanguageType == GameData.Zh_TW) {
				msg = "無法分享，請先安裝facebook。";
			}
			AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, 
					AndroidApi.ResultType_Fail, msg);
            return;
        }
		// A failure from here on, such as a missing image file, is reported as a failed share.
		try {
			File fImgFile = new File(imgPath);
			// The file path is opened as a file URI through the content resolver, so a missing
			// file throws and lands in the catch below.
			InputStream imgStream = AndroidApi.mainActivity.getContentResolver().openInputStream(Uri.fromFile(fImgFile));
			// The image is decoded fully into memory before it is handed to SharePhoto.
			Bitmap bitmap = BitmapFactory.decodeStream(imgStream);
			imgStream.close();
			SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
			SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();			
			shareDialog.show(content);
		} catch (Exception e) {
			Log.d(logTag, "sharePhoto() Exception=" + e.toString());
			e.printStackTrace();
			// This failure carries an empty message, unlike the dialog callbacks, which send
			// localized text.
			AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_FacebookShareResult, AndroidApi.ResultType_Fail, "");
		}	
	}

	/**
	 * actType picks between opening a group URI and sending text; browserUrl is used only by the
	 * text share.
	 */
	public static void whatsAppShare(String actType, String urlSchemes, String browserUrl) {
		Log.d(logTag, "whatsAppShare() actType=" + actType + ",url=" + urlSchemes+ ",content=" + browserUrl);
		// As in fbAddChatGroup, a missing actType or urlSchemes returns silently.
		if(Tools.strIsNullOrEmpty(actType) || Tools.strIsNullOrEmpty(urlSchemes)) {
			return;
		}
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
		    // The package is fixed before actType is examined, so every branch targets WhatsApp.
		    sendIntent.setPackage("com.whatsapp");
		    // "AddWhatsAppGroup" opens the parsed URI with ACTION_VIEW.
		    if("AddWhatsAppGroup".equals(actType)) {
				Uri uri = Uri.parse(urlSchemes);
				sendIntent.setAction(android.content.Intent.ACTION_VIEW);
				sendIntent.setData(uri);
			} else if("WhatsAppShareLink".equals(actType)) {
				sendIntent.setType("text/plain");
				sendIntent.setAction(android.content.Intent.ACTION_SEND);
				sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, browserUrl + "\n" + urlSchemes);
				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
		    // Any other actType starts a bare ACTION_SEND intent aimed at WhatsApp, with no data
		    // or text.
		    AndroidApi.mainActivity.startActivity(sendIntent);
		} catch (ActivityNotFoundException e) {
			Log.d(logTag, "whatsAppShare() ActivityNotFoundException=" + e.toString());
			new Handler(Looper.getMainLooper()).post(new Runnable() {
	               public void run() {
	            	   	String msg = "";
						if(GameData.userLanguageType == GameData.English) {
							msg = "Sorry, failed, please install WhatsApp.";
						} else if(GameData.userLanguageType == GameData.Indonesian) {
							msg = "Maaf, gagal, silakan instal WhatsApp.";
						} else if(GameData.userLanguageType == GameData.Thai) {
							msg = "ขออภัย ล้มเหลว โปรดติดตั้ง WhatsApp.";
						} else if(GameData.userLanguageType == GameData.Zh_TW) {
							msg = "抱歉，失敗了，請安裝WhatsApp。";
						}
	                   Toast.makeText(AndroidApi.mainActivity, msg, Toast.LENGTH_LONG).show();
	               }
	        });  
		} catch (Exception e) {
			 Log.d(logTag, "whatsAppShare() Exception=" + e.toString());
			 new Handler(Looper.getMainLooper()).post(new Runnable() {
	               public void run() {
	            	    // Same mapping as the other toasts: any unmapped language gives an empty
	            	    // message.
	            	    String msg = "";
						if(GameData.userLanguageType == GameData.English) {
							msg = "Sorry, exception.";
						} else if(GameData.userLanguageType == GameData.Indonesian) {
							msg = "Maaf, pengecualian.";
						} else if(GameData.userLanguageType == GameData.Thai) {
							msg = "ขออภัย ข้อยกเว้น";
						} else if(GameData.userLanguageType == GameData.Zh_TW) {
							msg = "抱歉，出現異常。";
						}
	                   Toast.makeText(AndroidApi.mainActivity, msg, Toast.LENGTH_LONG).show();
	               }
	        });  
		}
	}

}
