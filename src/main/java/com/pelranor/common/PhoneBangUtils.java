/*
 * Decides whether the screen has a notch by probing vendor-specific APIs, and derives a status bar
 * height from that. Each check turns a missing class, a missing method or any other failure into
 * false, so a device without the vendor API counts as having no notch. hasNotchScreen ORs a system
 * property read through getInt with the three other checks. getStatusBarHeight reads the platform
 * dimen, then forces it to 0 when the first reflective check reports a notch or isXiaomi holds.
 */
package com.pelranor.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneBangUtils {
	public final static int VIVO_FILLET = 0x00000008; // 圆角屏
	public final static int VIVO_NOTCH = 0x00000020; // 刘海屏
	
	public static final String TAG= PhoneBangUtils.class.getSimpleName() + " ";
	// 通过反射读取 android.os.SystemProperties 的整型值, 仅小米机型
	public static int getInt(String key, Context context) {
		// Stays 0 when the manufacturer check fails or any reflection step throws, so a missing
		// property and a stored 0 look the same.
		int result = 0;
		if (isXiaomi()) {
			try {
				ClassLoader classLoader = context.getClassLoader();
				@SuppressWarnings("rawtypes")
				Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
				//参数类型
				@SuppressWarnings("unchecked")
				Method getInt = SystemProperties.getMethod("getInt", new Class[]{String.class,int.class});
				//参数
				Object[] parameters = new Object[]{key,0};
				// The key and a default of 0 are passed; the Class object serves as receiver,
				// which invoke ignores for a static method.
				result = (Integer) getInt.invoke(SystemProperties, parameters);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	// 获取状态栏高度
	public static int getStatusBarHeight(Context context) {
		int height = 0;
		// getIdentifier returns 0 for an unknown name, which leaves height at 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			height = context.getResources().getDimensionPixelSize(resourceId);
		}

		Log.d("hwj", "**getStatusBarHeight**" + height);
		// The measured value is logged first, then replaced by 0 in the two cases below.
		if (hasNotchAtHuawei(context)) {
			Log.d("hwj", "  getStatusBarHeight: " + height);
			height = 0;
		}
		if (isXiaomi()) {
			height = 0;
		}
		return height;
	}

	// 华为
	public static  boolean hasNotchAtHuawei(Context context) {
		boolean result = false;
		try {
			ClassLoader classLoader = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class thisClass = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			@SuppressWarnings("unchecked")
			Method hasNotchInScreen = thisClass.getMethod("hasNotchInScreen");
			// A null return would fail on unboxing and land in the generic catch, giving false.
			result = (Boolean) hasNotchInScreen.invoke(thisClass);
		
		} catch (ClassNotFoundException e) {
			result = false;
			Log.e(TAG,"hasNotchAtHuawei ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			result = false;
			Log.e(TAG,"hasNotchAtHuawei NoSuchMethodException");
		} catch (Exception e) {
			result = false;
			Log.e(TAG,"hasNotchAtHuawei Exception");
		} finally {
		}
		return result;
	}

	public static boolean hasNotchAtOPPO(Context context) {
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	public static boolean hasNotchAtVivo(Context context) {
		boolean result = false;
		try {
			ClassLoader classLoader = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class thisClass = classLoader.loadClass("android.util.FtFeature");
			@SuppressWarnings("unchecked")
			Method isFeatureSupport = thisClass.getMethod("isFeatureSupport", int.class);
			result = (Boolean) isFeatureSupport.invoke(thisClass, VIVO_NOTCH);
		} catch (ClassNotFoundException e) {
			result = false;
			Log.e(TAG,"hasNotchAtVivo ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			result = false;
			Log.e(TAG,"hasNotchAtVivo NoSuchMethodException");
		} catch (Exception e) {
			result = false;
			Log.e(TAG,"hasNotchAtVivo Exception");
		} finally {
		}
		return result;
	}
	// 通过"ro.miui.notch"判断小米是否为刘海屏, 并检查华为、OPPO、vivo
	public static boolean hasNotchScreen(Context context) {
		// Evaluated left to right with short-circuit, so the property read runs first and each
		// later check runs only if the earlier ones are false; off the matching manufacturer
		// getInt returns 0, making the first term false.
		return  (1 == getInt("ro.miui.notch", context)) || 
	        	hasNotchAtHuawei(context) ||
	        	hasNotchAtOPPO(context) ||
	        	hasNotchAtVivo(context);
	}

	public static boolean isXiaomi() {
	    // Exact, case-sensitive comparison; a null manufacturer gives false rather than an
	    // exception.
	    return "Xiaomi".equals(android.os.Build.MANUFACTURER);
	}
}
