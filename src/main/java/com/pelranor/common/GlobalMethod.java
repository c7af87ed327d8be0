/*
 * Static Android helpers used across the app: package versions, network state, default shared
 * preferences, resource-path resolution, MD5 hex hashing, a shared progress dialog, command
 * execution, manifest meta-data, APK sharing and a stored purchase record. Several results are
 * cached in static fields on first use and reused afterwards: preferences, m_strSdPath and
 * m_strLaunchActivityName. The purchase record is purchase.cf under the path from
 * AndroidApi.GetSDResPath; SavePaySuccOrder writes it only when no such file exists, and
 * getUnFinishedOrderStatus reads it back. Most methods catch their exceptions and return a default
 * such as "", 0, null or false.
 */
package com.pelranor.common;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.pelranor.main.MyCocos2dxActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class GlobalMethod {
	public static final String TAG = GlobalMethod.class.getSimpleName()+" ";
	/**
	 * GetSDResPath tries shared external storage only while this is true; otherwise it ends up at
	 * the app-specific external files directory.
	 */
	public static boolean isHavePermission_WriteExternalStorage=false;
	/**
	 * Cached result of GetSDResPath; empty means unresolved. Once non-empty it is returned as is,
	 * so later changes to the permission flag or channel have no effect.
	 */
	public static String m_strSdPath="";
	/**
	 * Cached launcher class name for GetLaunchActivityName; stays null until a lookup finds one,
	 * so a failed lookup is retried on the next call.
	 */
	public static String m_strLaunchActivityName =null;


	/**
	 * The single dialog shared by showProgressDialog and dismissProgressDialog.
	 */
	private static ProgressDialog progressDialog = null;
	public static int g_iNetWorkOperator = -1;
	
	public static int GetNetWorkOperator(Context con)
    {
        return 0;
    }

    /**
     * 生成指定长度随机数
     * @param length
     * @return
     */
	public static String CreateRandString(int length)
	{
		// Builds a string of length characters, each drawn uniformly from the 36 digits and
		// uppercase letters; a length of zero or less gives an empty string.
		String strArray[] = {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
		Random random = new Random();
		int index;
		// Equals the size of strArray, so nextInt yields an index from 0 to 35.
		int multi = 36;	
		String strVal = "";
		for( int i = 0; i < length; i++)
		{
			index = random.nextInt(multi);
			strVal += strArray[index];
		}
		return strVal;
	}
    
    /**
     * 获取指定app版本号，例如"1.25"
     * @param context
     * @param packageName
     * @return
     */
    public static String GetAppVersion(Context context, String packageName){    	
		 // Returns the package's versionName, or "" when the package is not installed or the
		 // lookup throws.
		 try { 
	    	 PackageInfo packInfo = context.getPackageManager().getPackageInfo(packageName,0); 
	    	 if ( packInfo != null ){
	    		 return packInfo.versionName;
	    	 }
	     } catch (Exception e) { 
	     } 
		return "";
    }

    /**
	 * 获取指定app版本号，例如返回125，代表1.25
	 * @param context
	 * @return
	 */
	public static int GetAppVersionInt(Context context, String packageName){
		// Parses versionName as a float, so only forms like "1.25" convert; a name such as "1.2.3"
		// makes Float.valueOf throw NumberFormatException, which is not caught here. An empty
		// name, as for an unknown package, gives 0.
		String strVer = GetAppVersion(context, packageName);
		if ( strVer.length() == 0 ) return 0;
		float ver = Float.valueOf(strVer);		
		// The small offset stops float rounding from losing a unit on truncation: 1.25 becomes
		// 1.251, times 100 is 125.1, cast to 125; "1.2" gives 120.
		ver += 0.001f;
		return (int)(100*ver);
	}

    /**
     * 获得指定app的versionCode
     * @param context
     * @param packageName
     * @return
     */
    public static String GetAppVesionCode(Context context, String packageName) {
        // Returns versionCode as text, or "1" when the package cannot be found.
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packInfo != null) {
                return packInfo.versionCode + "";
            }
        } catch (Exception e) {
        }
        return "1";
    }

    /**
     * 获取本App程序的版本号，例如返回1.25
     * @param context
     * @return
     */
    public static String GetSelfAppVersion(Context context ){
    	return GetAppVersion(context, context.getPackageName());
    }

	/**
	 * 获取本App程序的版本号，例如返回125，代表1.25
	 * @param context
	 * @return
	 */
	public static int GetSelfAppVersionInt(Context context ){
		return GetAppVersionInt(context, context.getPackageName());
	}

    /**
     * 获得本App的versionCode
     * @param context
     * @return
     */
    public static String GetSelfAppVesionCode(Context context) {
        return GetAppVesionCode(context, context.getPackageName());
    }
    /**
     * 返回当前网络状态
     * @param cxt
     * @return
     */
    public static String GetNetStatusName(Context cxt){
    	// Reports "WIFI" for a connected Wi-Fi network and "3G/GPRS" for any other connected type,
    	// ethernet included; CheckNetStatus compares against the exact "NO NETWORK" text, so these
    	// strings must stay in step.
    	ConnectivityManager connMgr = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable() && activeNetInfo.isConnected()){
			if ( activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI){
				return "WIFI";
			} else{
				return "3G/GPRS";
			}
		} else {
			return "NO NETWORK";
		}
    }

    /**
     * Default preferences shared by the two getters and two setters, created from the first
     * context passed in and reused for every later call.
     */
    static SharedPreferences preferences = null;
    /**
     * 获得共享数据
     *
     * @param context 上下文环境
     * @param key     键
     * @return 获得存储数据的整型值
     */
    public static int GetSharedPreferencesInt(Context context, String key) {
        try {
            if (preferences == null)
                preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key gives 0; a key stored with another type makes getInt throw
            // ClassCastException, which is caught, so the result is also 0.
            return preferences.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获得共享数据
     *
     * @param context 上下文环境
     * @param key     键
     * @return 获得存储数据的字符串
     */
    public static String GetSharedPreferencesStr(Context context, String key) {
        try {
            if (preferences == null)
                preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // Same rule as the int getter: a missing or non-string value gives "".
            return preferences.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    
    /**
     * 查看程序是否在前台运行
     * @param context
     * @return  true是在前台运行；false不是在前台运行
     */
    public static boolean CheckIfAppRun(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is examined; the app counts as foreground when that task's top
        // activity belongs to this package, compared ignoring case.
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        if (taskInfos.size()>0) {
		       if (taskInfos.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) {
		    	   android.util.Log.d(TAG, "CheckIfAppRun run IMPORTANCE_FOREGROUND");
		    	   return true;
		       } else {
		    	   android.util.Log.d(TAG, "CheckIfAppRun run IMPORTANCE_BACKGROUND "+taskInfos.get(0).topActivity.getPackageName());
		       }
	    }
        android.util.Log.d(TAG, "CheckIfAppRun run IMPORTANCE_BACKGROUND");
        return false;
    }
    
    /**
	 * 检查网络是否可用
	 * @return true可用，false不可用
	 */
	public static boolean CheckNetStatus(Context con)
	{
		// True for both "WIFI" and "3G/GPRS".
		if (GetNetStatusName(con).equalsIgnoreCase("NO NETWORK")){
			return false;
		}
		return true;
	}

	/**
	 * 以POST方式发送表单请求
	 * @param url 请求地址
	 * @param params 表单参数，可为null
	 * @return 状态码为200时返回响应内容，否则返回null
	 */
	public static String GetHttpInfo(String url, LinkedList<BasicNameValuePair> params) {
		// A new client is built per call; the finally block shuts its connection manager down on
		// every path, which is why the body is read fully into a UTF-8 string before returning.
		HttpClient httpClient = new DefaultHttpClient();
		HttpEntityEnclosingRequestBase request = new HttpPost(url);
		try {
			if (params != null) {
				request.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			}
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "utf-8");
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

    public static String GetLaunchActivityName(Context con){
		// Once found, the name is kept for the life of the process.
		if ( m_strLaunchActivityName != null ){
			return m_strLaunchActivityName;
		}
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.setPackage(con.getPackageName());
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager localPackageManager = con.getPackageManager();
		// Queries launcher activities of this package only; when several exist, the first one the
		// package manager returns is kept.
		List<ResolveInfo> resolveInfos = localPackageManager.queryIntentActivities(i, 0);
		if(resolveInfos.size() > 0){
			ResolveInfo info = resolveInfos.get(0);
			m_strLaunchActivityName = info.activityInfo.name;
			android.util.Log.d(TAG, "add short cut  class name "+m_strLaunchActivityName);
			return m_strLaunchActivityName;
		}
        return null;
	}

    /**
     * 获取程序运行的资源目录路径，以"/"结尾
     * @return
     */
    public static String GetSDResPath(Context cxt){
		String packageName = cxt.getPackageName();
		// A non-empty cached path is returned before any storage checks, but packageName is read
		// first, so cxt must be non-null even on cached calls.
		if ( m_strSdPath.length() > 0 )
			return m_strSdPath;

		android.util.Log.d(TAG, "GetSDResPath() have SDCard permission="+GlobalMethod.isHavePermission_WriteExternalStorage+",packageName="+packageName);
		if ( GlobalMethod.isHavePermission_WriteExternalStorage ){
        	try{
        		String state =  Environment.getExternalStorageState();
	    		if( state.equals(Environment.MEDIA_MOUNTED)) {        // 此状态表明sdcard被应用以读写权限获取到，如果为false则有可能是sdcard只读或者未安装      	    			 	
	    			boolean createChannelPath = false;
	    			m_strSdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	    			// The channel picks the folder under the storage root: one containing
	    			// "devtest" gives "/texaspokertest_us/" for packages containing ".us" and
	    			// "/texaspokertest/" otherwise; one containing "Indonesia" gives
	    			// "/texaspoker_id/"; any other channel, or none, falls to the default below.
	    			if ( ! Tools.strIsNullOrEmpty(MyCocos2dxActivity.channelName )){
		    			createChannelPath = true;
		    			if ( MyCocos2dxActivity.channelName.contains("devtest") ){
		    				if (packageName.contains(".us")) {
		    					m_strSdPath += "/texaspokertest_us/";
							}else{
								m_strSdPath += "/texaspokertest/";
							}
		    			}else if ( MyCocos2dxActivity.channelName.contains("Indonesia") ){
		    				m_strSdPath += "/texaspoker_id/";
		    			} else {
		    				createChannelPath = false;
		    			}
	    			} 
	    			// Default folder: "/texaspoker_us/" when the package name contains ".us",
	    			// otherwise "/texaspoker/"; with no channel, a package "x.us.y" resolves to
	    			// the storage root plus "/texaspoker_us/".
	    			if ( ! createChannelPath ) {
						if (packageName.contains(".us")) {
							m_strSdPath += "/texaspoker_us/";
						}else{
							m_strSdPath += "/texaspoker/";
						}
					}
	    			File filePath = new File(m_strSdPath);
	    	    	if( !filePath.exists()) {
	    	    		// mkdir creates only the last folder and its result is ignored; the
	    	    		// existence check after this block handles a folder that could not be
	    	    		// made.
	    	    		filePath.mkdir();
	    	    	}
            		android.util.Log.d(TAG, "GetSDResPath(2) strSdPath="+m_strSdPath+",exists="+filePath.exists());
	    		}else{	    				
	    			// Without mounted storage the Cocos2d-x writable path is used.
	    			m_strSdPath = Cocos2dxHelper.getCocos2dxWritablePath() + "/";
	    			android.util.Log.d(TAG, "GetSDResPath() not find sd card resPath,strSdPath="+m_strSdPath);
	    		}
        	}catch (Exception e){
        		// An exception here can leave m_strSdPath partly built; it is still tested by the
        		// existence check below.
        		android.util.Log.d(TAG, "GetSDResPath() Exception="+e.getMessage());
        	}
		}
    	// Final check for every branch: a path that does not exist, including the empty path left
    	// when the permission flag is false, is replaced by the app-specific external files
    	// directory, which is created if absent and then cached.
    	File filePath = new File(m_strSdPath);
    	android.util.Log.d(TAG, "GetSDResPath(3) strSdPath="+m_strSdPath+",exists="+filePath.exists());
    	if ( !filePath.exists() ){
    		m_strSdPath = cxt.getApplicationContext().getExternalFilesDir(null)+"/";
    		filePath = new File(m_strSdPath);
    		if ( !filePath.exists() ){
				filePath.mkdir();
    		}
    	}
    	android.util.Log.d(TAG, "GetSDResPath(Z) strSdPath="+m_strSdPath+",exists="+filePath.exists());
    	return m_strSdPath;
    }
    
    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',  
        '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' }; 
    /** 
     * 将byte数组转换为十六进制字符数组 
     * @param source 
     * @return 
     */  
    public static char[] encodeHex(byte[] source) {  
        // Each byte becomes two lowercase hex characters, high nibble first, so the result is
        // twice the input length. Masking with 0xf0 before the unsigned shift stops sign
        // extension: byte 0xA7 (-89) masks to 0xA0, shifts to 10 and yields 'a', then 0x7 yields
        // '7'.
        char result[] = new char[source.length << 1];  
        for (int i = 0, j = 0; i < source.length; i++) {  
            result[j++] = hexDigits[(source[i] & 0xf0) >>> 4];  
            result[j++] = hexDigits[source[i] & 0xf];  
        }  
        return result;  
    }  

    /** 
     * 获取指定字符串MD5值 
     * @param encodeString 
     * @return 
     */  
    public static String md5(String encodeString) {
        // Hashes the string's UTF-8 bytes and returns the 16-byte digest as 32 lowercase hex
        // characters. Both checked exceptions become IllegalStateException, so callers need no try
        // block; a null argument throws NullPointerException.
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("System doesn't support MD5 algorithm.");
        }
        try {
            messageDigest.update(encodeString.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("System doesn't support your  EncodingException.");
        }
        
        char[] rbt = encodeHex(messageDigest.digest());
        return new String(rbt);
    }
    public static void dismissProgressDialog() {
		// The reference is kept after dismissal, so a later showProgressDialog with the same
		// context reuses this dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	public static void showProgressDialog(Context context, String message) {
		// One dialog is shared while calls pass the same context; later calls only change its
		// message. A dialog lives in its activity's window, so another context gets a new one. It
		// cannot be cancelled by back or outside touch, so only dismissProgressDialog closes it.
		if (progressDialog == null || ((ContextWrapper) progressDialog.getContext()).getBaseContext() != context) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		// Skipping show on a visible dialog lets repeated calls just update the message.
		if(!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 运行shell命令函数
	 *
	 * @param args 命令参数
	 * @return String 返回的字符串
	 */
	public static String exec(String[] args) {
		// ProcessBuilder runs args[0] directly with the rest as its arguments; no shell parses
		// them, so pipes or redirections in the strings are passed literally.
		ProcessBuilder processBuilder = new ProcessBuilder(args);
		Process process = null;
		InputStream errIs = null;
		InputStream inIs = null;
		String read = "";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Standard output is drained on its own thread while standard error is read here, so a
			// command that fills one pipe never waits on the other. The result is the error text, a
			// newline, then the output, decoded with the default charset. On failure the result is "".
			process = processBuilder.start();
			// inIs holds the same stream so the finally block can close it.
			final InputStream outIs = inIs = process.getInputStream();
			final ByteArrayOutputStream outBaos = new ByteArrayOutputStream();
			Thread outReader = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						int read2 = -1;
						while ((read2 = outIs.read()) != -1) {
							outBaos.write(read2);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			outReader.start();
			errIs = process.getErrorStream();
			int read1 = -1;
			while ((read1 = errIs.read()) != -1) {
				baos.write(read1);
			}
			baos.write('\n');
			// Joining before writeTo ensures every output byte has been collected before it is
			// appended after the error text.
			outReader.join();
			outBaos.writeTo(baos);
			byte[] data = baos.toByteArray();
			read = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (errIs != null) {
					errIs.close();
				}
				if (inIs != null) {
					inIs.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				// The process is destroyed only after both streams have been read and closed.
				process.destroy();
			}
		}
		return read;
	}
	
	public static int getMetaIntValue(Context context, String metaName) {		
	    // Returns 0 when either argument is null, the app has no meta-data, the key is absent, or
	    // its value is not stored as an int.
	    int value = 0;		
	    if (context != null && metaName != null) {			
	        try {				
	            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);			
	            Bundle bundle = (appInfo != null ? appInfo.metaData : null);			
	            if (bundle != null) {				
	                value = bundle.getInt(metaName);
					android.util.Log.d(TAG, "getMetaIntValue  re  "+value);
	            }			
	        } catch (PackageManager.NameNotFoundException e) {				
	            // Eat Exception			
	        }		
	    }		
	    return value;	
	}

	public static String  getMetaStringValue(Context context, String metaName) {		
		// Returns "" for a null argument, no meta-data or a missing key. A manifest value that
		// reads as a number is stored as a number, so getString gives null for it and the result
		// is "" too.
		String value = "";		
	    if (context != null && metaName != null) {			
	        try {				
	            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);			
	            Bundle bundle = (appInfo != null ? appInfo.metaData : null);			
	            if (bundle != null) {				
	                value = bundle.getString(metaName);
	                if(value ==null){
	                	return "";
	                }
					android.util.Log.d(TAG, "getMetaStringValue  re  "+value);
	            }			
	        } catch (PackageManager.NameNotFoundException e) {				
	            // Eat Exception			
	        }		
	    }		
	    return value;	
	}


	/**
	 * Copies oldFile into newFile, replacing any existing content, 1 KB at a time;
	 * try-with-resources closes both streams even when a read or write throws.
	 */
	private static void copyFile(File oldFile, File newFile) throws IOException {
		try (FileInputStream inputStream = new FileInputStream(oldFile);
				FileOutputStream fileOutputStream = new FileOutputStream(newFile)) {
			byte buf[] = new byte[1024];
			int ch = -1;
			while ((ch = inputStream.read(buf)) > 0) {
				fileOutputStream.write(buf, 0, ch);
			}
		}
	}

	public static boolean bluetoothShareApk(Context context) {
		// Starts from the installed APK and tries to copy it to a temp file named after the
		// package in the external cache directory; if copying fails, the original APK path is
		// shared instead.
		String path = context.getApplicationInfo().publicSourceDir;
		File file = new File(path);
		try {
			File newFile = File.createTempFile(context.getApplicationInfo().packageName, ".apk", context.getApplicationContext().getExternalCacheDir());
			copyFile(file, newFile);
			android.util.Log.v(TAG, "bluetoothShareApk() copy file end");
			file = newFile;
		} catch (Exception e) {
			android.util.Log.v(TAG, "bluetoothShareApk() copy file exception="+e.toString());
		}
		try {
			// The first attempt targets the Bluetooth OPP launcher component directly; if
			// startActivity throws, for example because that component is absent, the catch
			// repeats the send without a component so any ACTION_SEND handler for the APK type can
			// take it.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("application/vnd.android.package-archive");
			intent.setClassName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//读操作权限
				Uri uri = FileProvider.getUriForFile(context, "com.neptune.texaspoker.fileProvider", file);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			} else {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			}
			context.startActivity(intent);
			android.util.Log.v(TAG, "bluetoothShareApk() bluetooth send");
			return true;
		} catch (Exception e) {
			android.util.Log.v(TAG, "bluetoothShareApk() bluetooth send exception="+e.toString());
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("application/vnd.android.package-archive");
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//读操作权限

					Uri uri = FileProvider.getUriForFile(context, "com.neptune.texaspoker.fileProvider", file);

					intent.putExtra(Intent.EXTRA_STREAM, uri);
				} else {
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				}
				context.startActivity(intent);
				android.util.Log.v(TAG, "bluetoothShareApk() exception,bluetooth send");
				return true;
			} catch (Exception e2) {
				android.util.Log.v(TAG, "bluetoothShareApk() bluetooth send exception2="+e2.toString());
				// Reached only when both attempts throw.
				return false;
			}
		}
	}
	
	/** 设置移动网络可用（未实现，始终返回false） **/   
	public static final boolean setMobileNetEnable(Context con){
		return false;
	}


	public static void SetSharedPreferencesStr(Context context, String key, String value)
	{
		try{
			if ( preferences==null)
				preferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			// commit writes synchronously before returning; its success result is ignored and any
			// exception is only printed.
			editor.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void SetSharedPreferencesInt(Context context, String key, int value)
	{
		try{
			if ( preferences == null )
				preferences = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt(key, value);
			// Same as the string setter: a synchronous commit through the shared preferences
			// instance.
			editor.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for null input and the same bitmap when both sides are at most 96. Otherwise
	 * each axis is scaled on its own to exactly 96, so aspect ratio is not kept: 200x50 gives
	 * factors 0.48 and 1.92, producing 96x96 with the height stretched.
	 */
	public static Bitmap createBitmapThumbnail(Bitmap srcBitmap) {
		Bitmap bitmap = srcBitmap;
		if ( bitmap != null) {
			int sourceWidth  = bitmap.getWidth();
			int sourceHeight = bitmap.getHeight();
			int targetSize = 96;
			if ( targetSize < sourceWidth || targetSize < sourceHeight ) {
				float scaleWidth  = ((float) targetSize / sourceWidth);
				float scaleHeight = ((float) targetSize / sourceHeight);
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
		}
		return bitmap;
	}

	/** 存储订单信息至本地 **/
	public static void SavePaySuccOrder(String orderId, String originalJson, String signature) {
		// Write-once record: if purchase.cf already exists the call logs and returns without
		// touching it, so a pending order is never overwritten by this method.
		try {
			// The file name is appended directly, so the returned path must end with a separator.
			String strFileName = AndroidApi.GetSDResPath() + "purchase.cf";
			File file = new File(strFileName);
			if (!file.exists()) {
				file.createNewFile();
			} else {
				android.util.Log.d(TAG, "SavePaySuccOrder Error purchase.cf is not null");
				return;
			}
			// The file holds one JSON object with the three fields, written as UTF-8 into the
			// empty file just created.
			JSONObject _j = new JSONObject();
			_j.put("orderId", orderId);
			_j.put("originalJson", originalJson);
			_j.put("signature", signature);
			FileOutputStream fos= new FileOutputStream(file,false);
			fos.write(_j.toString().getBytes("UTF-8"));
			fos.close();
			android.util.Log.d(TAG, "GetSDResPath="+AndroidApi.GetSDResPath());
			android.util.Log.d(TAG, "SavePaySuccOrder Success " + orderId +"|" + originalJson +"|"+signature);
		} catch (Exception e) {
			android.util.Log.d(TAG, "SavePaySuccOrder Error " + e.getMessage());
		}
	}

	public static JSONObject getUnFinishedOrderStatus() {
		try{
			// Reads the same purchase.cf that SavePaySuccOrder writes; the file is left in place.
			String strFileName =  AndroidApi.GetSDResPath() + "purchase.cf";
			File file = new File(strFileName);
			if(file.exists()){
				FileInputStream fis = new FileInputStream(file);
				// The buffer is sized by available(), which for a local file is its remaining
				// length, and filled by a single read.
				int size = fis.available();
				byte[] buffer = new byte[size];
				fis.read(buffer);
				fis.close();
				final String _text = new String(buffer,"UTF-8");
				android.util.Log.d(TAG, "getUnFinishedOrderStatus Success " + _text);
				JSONObject orderObj = new JSONObject(_text);
				// The order counts as unfinished only when all three fields are present and
				// non-empty; anything else, including unparsable text or a missing file, gives
				// null.
				if(orderObj.has("orderId") && orderObj.has("originalJson") && orderObj.has("signature")) {
					if (orderObj.optString("orderId").length() > 0 && orderObj.optString("originalJson").length() > 0
							&& orderObj.optString("signature").length() > 0) {
						return orderObj;
					}
				}
			}
		} catch(Exception e) {
			android.util.Log.d(TAG, "getUnFinishedOrderStatus Error " + e.getMessage());
		}
		return null;
	}

	public static boolean CheckNickNameCorrect(String nickName){
		// The first two characters must be CJK ideographs from U+4E00 to U+9FA5, followed by up to
		// eight more that are such ideographs, ASCII letters, digits or underscores, so lengths
		// run from 2 to 10. Two ideographs alone pass; a name starting with a Latin letter fails.
		// A null name throws.
		String str = "^[\u4E00-\u9FA5][\u4E00-\u9FA5][\u4E00-\u9FA5A-Za-z0-9\\_]{0,8}$";
		Pattern pattern = Pattern.compile(str);
		Matcher m = pattern.matcher(nickName);
		if (m.matches()) {
			return true;
		} else {
			return false;
		}
    }
}
