/*
 * Ini must run before any getter: it keeps the activity and its package name, which every lookup
 * passes to getIdentifier, so an earlier call fails with a NullPointerException on the null
 * activity. A name that is not found gives 0, which callers need to check for.
 */
package com.pelranor.common;

import android.app.Activity;

// 按资源类型和名称查找当前包内的资源 id
public class RTools {
	
	private static String packageName = "";
	private static Activity activity = null;

	public static void Ini(Activity activity) {
		RTools.activity = activity;
		packageName = RTools.activity.getPackageName();
	}
	
	private static int getResourceId(String resType,String resName) {
		return RTools.activity.getResources().getIdentifier(resName, resType, packageName);
	}
	
	public static int getColor(String resName) {
		return getResourceId("color",resName);
	}
	
	public static int getDrawable(String resName) {
		return getResourceId("drawable",resName);
	}
	
	public static int getID(String resName) {
		return getResourceId("id",resName);
	}
	
	public static int getLayout(String resName) {
		return getResourceId("layout",resName);
	}
	
	public static int getSring(String resName) {
		return getResourceId("string",resName);
	}
	
	public static int getStyle(String resName) {
		return getResourceId("style",resName);
	}
}
