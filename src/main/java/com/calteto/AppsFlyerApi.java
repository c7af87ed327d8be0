/*
 * Reports game analytics events to the AppsFlyer SDK and keeps a small on-disk record so that some
 * events go out only once per user or per order. Ini must run first: it stores the Context every
 * other method uses, starts the SDK with a listener, and loads the saved record into trackCache.
 * trackEvent is the public entry point and dispatches by event name to the private track methods.
 * The once-only methods check trackCache with checkTrackEvent, log the event, then persist the key
 * with saveTrackEvent. Attribution callbacks write GameData.linkRewardsNum and conversionData,
 * which getAfConversionData also overwrites.
 */
package com.calteto;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.solbebex.AdvertisingIdClient;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.GameData;
import com.pelranor.common.GlobalMethod;
import com.pelranor.common.Tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerApi {

	private static final String logTag=AppsFlyerApi.class.getSimpleName()+" ";
	/**
	 * Set only by Ini; until then each track method fails on it and the failure is caught and
	 * logged.
	 */
	private static Context context=null;
	/**
	 * Holds whichever was written last: the SDK's conversion map as text, or the
	 * "uid,advertisingId" pair built by getAfConversionData.
	 */
	private static String conversionData;		//转换数据
	/**
	 * Maps "eventName_userId" to the value last recorded for it. It stays null until the file is
	 * loaded or the first save, and checkTrackEvent treats null as nothing tracked.
	 */
	private static JSONObject trackCache= null;	//成功追踪的事件列表 包括具体用户参数

	//事件类型
	public static final String CLICK_GAME="click_game";					//点击游戏
	public static final String LOGIN_GAME="login_game";					//登录游戏
	public static final String REGISTER_ACCOUNT="register_account";		//注册账号
    public static final String SHARE="share";							//分享
	public static final String EFFECTIVE_ACCOUNT="effective_account";	//有效账号
    public static final String GAME_RECHARGE="game_recharge";			//充值
    public static final String AFEN_FIRST_PAY="af_firstpurchase"; 		//首次充值
    public static final String AFEN_FIRST_LOGIN="af_first_login"; 		//首次登陆
	/**
	 * A prefix, not a full event name: trackEvent matches any name starting with it, such as
	 * "af_level_10".
	 */
	public static final String AFEN_USER_LV="af_level_"; 				//等级
	
	/**
	 * 初始化
	 * 
	 */
	public static void Ini(Context context) {
		// Stored before the try so it is kept even if SDK setup throws.
		AppsFlyerApi.context=context;
		conversionData="";
		try {
			AppsFlyerConversionListener conversionListener= new AppsFlyerConversionListener() {
				@Override
				public void onAppOpenAttribution(Map<String, String> attributionData) {
					if(attributionData!=null){
						Log.d(logTag, "onAppOpenAttribution() attributionData="+attributionData.toString());
						
						String afPid	= attributionData.get("pid");
						String linkRewardsNum	= attributionData.get("link_rewards_num");
						// A missing or empty value resets the reward count to 0 rather than
						// keeping the previous one.
						if (!Tools.strIsNullOrEmpty(linkRewardsNum))
						{
							GameData.linkRewardsNum=Tools.str2int(linkRewardsNum);
						}
						else
						{
							GameData.linkRewardsNum=0;
						}
						
						Log.d(logTag, "onAppOpenAttribution() afPid="+afPid+",linkRewardsNum="+linkRewardsNum);
					}
					else{
						Log.d(logTag, "onAppOpenAttribution() attributionData=null");
					}
				}

				@Override
				public void onAttributionFailure(String errorMessage) {
					Log.d(logTag, "error onAttributionFailure:" + errorMessage);
					
				}

				@Override
				public void onConversionDataFail(String errorMessage) {
		            Log.d(logTag, "error getting conversion data:" + errorMessage);
				}

				@Override
				public void onConversionDataSuccess(Map<String, Object> conversionData) {
					if(conversionData!=null){
						AppsFlyerApi.conversionData=conversionData.toString();
		            	Log.d(logTag, "onConversionDataSuccess() conversionData="+conversionData.toString());
		        	}
		        	else{
		        		Log.d(logTag, "onConversionDataSuccess() conversionData=null");
		        	}
				}
		    };
		    
		    // Read before init so that the MAC fallback below runs only when no customer user id
		    // has been stored yet.
		    String af_APP_USER_ID=AppsFlyerProperties.getInstance().getString("AppUserId");
		    Log.d(logTag, "Ini() af_APP_USER_ID= "+af_APP_USER_ID);
		    AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, AppsFlyerApi.context.getApplicationContext());
		    if(Tools.strIsNullOrEmpty(af_APP_USER_ID))
		    {
		    	String macAddr=AndroidApi.GetMacAddr();
		    	AppsFlyerLib.getInstance().setCustomerUserId(macAddr);
		    }
			AppsFlyerLib.getInstance().start(AppsFlyerApi.context);
			// Runs last, so any exception above skips it and trackCache stays empty for this
			// session, letting once-only events be logged again.
			loadTrackEvent();
		} catch (Exception e) {
			Log.d(logTag, "Ini Exception: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 十六进制编码
	 * 
	 * @param buf
	 * @return 字符串
	 */
	private static String toHex(byte[] buf) {
		final String HEX_CHAR = "0123456789ABCDEF";
		int blen = buf.length;
	    StringBuilder sb = new StringBuilder(blen * 2);
	    for(byte tmp:buf){
	    	// Masking before the shift keeps the index in 0..15 even though a negative byte
	    	// sign-extends to an int; byte 0x2E gives '2' then 'E'.
	    	sb.append(HEX_CHAR.charAt((tmp & 0xf0) >> 4));  
	        sb.append(HEX_CHAR.charAt(tmp & 0x0f));
	    }
	    return sb.toString();
	}
	
	/**
	 * 保存追踪事件及其用户参数
	 * key="eventName_userId", value=userParam
	 * 
	 * @param key 事件参数
	 * @param value 用户参数
	 */
	private static void saveTrackEvent(String key, String value){
		try{
			// The whole cache is rewritten each time: the old file is deleted and the full JSON is
			// written out again.
			File file= new File(GlobalMethod.GetSDResPath(context)+"AppsFlyer.cf");
			if(file.exists())
				file.delete();
			file.createNewFile();
			if(trackCache==null){
				trackCache=new JSONObject(); 
			}
			// The put comes after the file calls, so if creating the file throws, the memory cache
			// is not updated either and the event is treated as untracked next time.
			trackCache.put(key, value);     //保存到JSON中
			FileOutputStream fout= new FileOutputStream(file, false);
			String jsonStr= trackCache.toString();
			fout.write(jsonStr.getBytes("UTF-8"));
			fout.close();
			Log.d(logTag, "SaveAppsFlyerTrackEvent Success "+trackCache.toString());
		}
		catch(Exception e){
			Log.d(logTag, "SaveAppsFlyerTrackEvent Exception: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 检查追踪事件及其用户参数
	 * 
	 * @param key 事件参数
	 * @param value 用户参数
	 */
	private static boolean checkTrackEvent(String key, String value){
		try{
			// True only when the key exists and its stored value equals the given one; a different
			// value for the same key counts as untracked.
			if(trackCache!=null && trackCache.has(key)){
				if(trackCache.optString(key).equals(value))
				{
					return true;
				}
			}
		}
		catch(Exception e){
			Log.d(logTag, "checkAppsFlyerTrackEvent Exception: "+e.getMessage());
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 读取追踪事件及其用户参数
	 * 
	 */
	private static void loadTrackEvent(){
		try{
			File file= new File(GlobalMethod.GetSDResPath(context)+"AppsFlyer.cf");
			if(file.exists()){
				FileInputStream fin= new FileInputStream(file);
				// Sizes the buffer from available() and reads once, so the file is assumed small
				// enough to be read whole in one call.
				byte[] bytes= new byte[fin.available()];
				fin.read(bytes);
				fin.close();
				String jsonStr=new String(bytes, "UTF-8");
				Log.d(logTag, "getAppsFlyerTrackEvent Success "+jsonStr);
				// Replaces the cache outright; if the text is not valid JSON the constructor
				// throws and the previous cache is kept.
				trackCache=new JSONObject(jsonStr);
			}
		}
		catch(Exception e){
			Log.d(logTag, "getAppsFlyerTrackEvent Exception: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 点击游戏
	 * 
	 */
	private static void trackClickGame(String mac){
		try{
			Log.d(logTag, "trackClickGame mac: "+mac);
			Map<String, Object> eventValues= new HashMap<String, Object>();
			eventValues.put("mac", mac);
			
		    AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), CLICK_GAME, eventValues);
		}
		catch(Exception e){
			Log.d(logTag, "trackClickGame Exception: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取转换数据 appsFlyerId,GoogleAdvertisingId
	 * 
	 */
	public static String getAfConversionData()
	{
		String appsFlyerId=AppsFlyerLib.getInstance().getAppsFlyerUID(context);
		String googleAdvertising_id=AdvertisingIdClient.getGoogleAdvertising_id(context);
		Log.d(logTag, "getAfConversionData() appsFlyerId= "+appsFlyerId+",googleAdvertising_id= "+googleAdvertising_id);
		// Overwrites any conversion data stored by the SDK callback.
		conversionData=appsFlyerId+","+googleAdvertising_id;
		return conversionData;
	}
	
	/**
	 * 有效账号 每个用户ID只追踪一次
	 * 
	 */
	private static void trackEffectiveAccount(String userId, String mac){
		try{
			Log.d(logTag, "trackEffectiveAccount userId: "+userId);
			
			// The key is "effective_account_<userId>" with value "1", so once saved this user is
			// never logged again while the file remains.
			if(!checkTrackEvent(EFFECTIVE_ACCOUNT+"_"+userId, "1")){			//没有追踪过才追踪
				Map<String, Object> eventValues= new HashMap<String, Object>();
				eventValues.put("user_id", userId);
				eventValues.put("mac", mac);
				
			    AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), EFFECTIVE_ACCOUNT, eventValues);
			    // Saved only after logEvent returns, so an exception in logEvent leaves the event
			    // untracked and it is retried on the next call.
			    saveTrackEvent(EFFECTIVE_ACCOUNT+"_"+userId, "1");	//追踪完保存起来
			}
		}
		catch(Exception e){
			Log.d(logTag, "trackEffectiveAccount Exception: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 充值 用户数、充值金额、账号
	 * 
	 * @param eventName 事件标识
	 */
	private static void trackGameRecharge(String eventName, String userId, String mac, float price, String rechargeId, String szProductNum, String szUserLv){
		try{
			Log.d(logTag, "trackGameRecharge() eventName="+eventName+",userId="+userId+",mac="+mac+",price="+price+",rechargeId="+rechargeId+",szProductNum="+szProductNum+",userLv="+szUserLv);
			// Only the last order id per event and user is stored: orders A, B, A are all logged,
			// because B replaces A and the second A no longer matches.
			if(!checkTrackEvent(eventName+"_"+userId, rechargeId)){		//同一个订单ID才追踪到一次
				Map<String, Object> eventValues= new HashMap<String, Object>();
				eventValues.put("user_id", userId);
				eventValues.put("recharge_id", rechargeId);
				// The amount is sent as the hex of the float's decimal text; a price of 12.5
				// becomes "12.5" and then "31322E35".
				String amount=toHex(String.valueOf(price).getBytes());
				// The price is taken as hundredths, so 12.5 gives a revenue string of "0.125".
				String USDStr=String.valueOf(price/100f);
				Log.d(logTag, "price="+price+","+String.valueOf(price)+","+amount+",USDStr="+USDStr+","+toHex(String.valueOf(price/100f).getBytes()));
				eventValues.put("amount", amount);
				eventValues.put("currency", "USD");
				eventValues.put("mac", mac);
				eventValues.put("szProductNum", szProductNum);
				eventValues.put("user_lv", szUserLv);
				
				AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), eventName, eventValues);
				// The key includes the event name, so game_recharge and af_firstpurchase for the
				// same order are deduplicated separately.
				saveTrackEvent(eventName+"_"+userId, rechargeId);	//追踪完保存起来
				
				// Only the regular recharge also sends the standard af_purchase event;
				// af_firstpurchase sends just the custom event above.
				if(GAME_RECHARGE.equals(eventName))
				{
					Map<String, Object> eventValues2= new HashMap<String, Object>();
					eventValues2.put("af_revenue", USDStr);
					eventValues2.put("af_content_type", mac);
					eventValues2.put("af_content_id", userId);
					eventValues2.put("af_currency", "USD");
					eventValues2.put("af_order_id", rechargeId);
					eventValues2.put("af_receipt_id", szProductNum);
					eventValues2.put("af_level", szUserLv);
					
					AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), "af_purchase", eventValues2);
				}
			}
		}
		catch(Exception e){
			Log.d(logTag, "trackGameRecharge() Exception="+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 登录游戏 用户数
	 * 
	 */
	private static void trackLoginGame(String userId, String mac){
		try{
			Log.d(logTag, "trackLoginGame userId: "+userId);
			
			Map<String, Object> eventValues= new HashMap<String, Object>();
			eventValues.put("user_id", userId);
			eventValues.put("mac", mac);
			
		    AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), LOGIN_GAME, eventValues);
		}
		catch(Exception e){
			Log.d(logTag, "trackLoginGame Exception: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 注册/首次登陆 每个用户ID只追踪一次
	 * 
	 * @param eventName 事件标识
	 */
	private static void trackRegisterAccount(String eventName, String userId, String mac){
		try{
			Log.d(logTag, "trackRegisterAccount() eventName="+eventName+",userId="+userId);
			// Shared by register_account and af_first_login, which are kept apart because the
			// event name is part of the key.
			if(!checkTrackEvent(eventName+"_"+userId, "1")){			//同一个用户ID才追踪到一次
				Map<String, Object> eventValues= new HashMap<String, Object>();
				eventValues.put("user_id", userId);
				eventValues.put("mac", mac);
				
				AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), eventName, eventValues);
				saveTrackEvent(eventName+"_"+userId, "1");	//追踪完保存起来
			}
		}
		catch(Exception e){
			Log.d(logTag, "trackRegisterAccount() Exception="+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 分享 用户数
	 * 
	 */
	private static void trackShare(String userId,  String mac, String platform){
		try{
			Log.d(logTag, "trackShare() userId: "+userId);
			Map<String, Object> eventValues= new HashMap<String, Object>();
			eventValues.put("user_id", userId);
			eventValues.put("mac", mac);
			// Key is spelled "platfrom" as sent; reports that read this event depend on that exact
			// key.
			eventValues.put("platfrom", platform);
			
			AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), SHARE, eventValues);
			// The same value map is sent twice, under the custom "share" name and the standard
			// "af_share" name.
			AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), "af_share", eventValues);
		}
		catch(Exception e){
			Log.d(logTag, "trackShare() Exception: "+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * 事件追踪
	 * 
	 * @param eventName 事件标识
	 * @param userId 用户id
	 */
	public static void trackEvent(String eventName, String userId, String mac, String price, String rechargeId, String productNum, String userLv){
		try{
			// Each comparison calls equals on the constant, so a null eventName passes these
			// checks and first fails at startsWith, where the outer catch logs it.
			if(CLICK_GAME.equals(eventName)){
				trackClickGame(mac);
			}
			else if(REGISTER_ACCOUNT.equals(eventName) || AFEN_FIRST_LOGIN.equals(eventName)){
				trackRegisterAccount(eventName,userId,mac);
			}
			else if(LOGIN_GAME.equals(eventName)){
				trackLoginGame(userId,mac);
			}
			else if(EFFECTIVE_ACCOUNT.equals(eventName)){
				trackEffectiveAccount(userId,mac);
			}
			else if(GAME_RECHARGE.equals(eventName) || AFEN_FIRST_PAY.equals(eventName)){
				// Float.valueOf throws on a null or non-numeric price; the catch below then logs
				// it and no recharge event is sent.
				trackGameRecharge(eventName, userId, mac, Float.valueOf(price), rechargeId, productNum, userLv);
			}
			else if(SHARE.equals(eventName)){
				// The price argument carries the share platform here.
				trackShare(userId,mac, price);		//分享时第四个参数为分享平台
			}
			else if(eventName.startsWith(AFEN_USER_LV)){
				Map<String, Object> eventValues= new HashMap<String, Object>();
				eventValues.put("user_id", userId);
				eventValues.put("mac", mac);
				eventValues.put("user_lv", userLv);
				AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), eventName, eventValues);
			}
			else{
				// Any other name is forwarded as-is, with userId sent under "info".
				Map<String, Object> eventValues= new HashMap<String, Object>();
				eventValues.put("info", userId);
				AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), eventName, eventValues);
			}
		}
		catch(Exception e){
			Log.d(logTag, "trackEvent() Exception="+e.getMessage());
			e.printStackTrace();
		}
	}
}
