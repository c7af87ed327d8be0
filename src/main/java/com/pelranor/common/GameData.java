/*
 * Holds app-wide static state, such as the chosen language and the link reward count, plus version
 * checks based on the channel name and the package name.
 */
package com.pelranor.common;

import com.pelranor.main.MyCocos2dxActivity;

public class GameData {
	private static final String TAG = GameData.class.getSimpleName() + " ";
	static public int linkRewardsNum =  0;
	static public  int Chinese = 0;
	static public  int English = 1;
	static public  int Indonesian = 2;
	static public  int Thai = 3;
	static public  int Zh_TW = 4;
	static public int userLanguageType = GameData.English;

	public static boolean isInnerVersion() {
		if (MyCocos2dxActivity.channelName.contains("inner")) {
			return true;
		}
		return false;
	}

	public static boolean isTestVersion() {
		// A channel containing "inner" counts as both a test version and an inner version.
		if (MyCocos2dxActivity.channelName.contains("devtest") || MyCocos2dxActivity.channelName.contains("inner")) {
			return true;
		}
		return false;
	}

	public static boolean isUSAVersion() {
		// Matching is by substring, so "a.b.us" and "a.b.user" both return true;
		// AndroidApi.mainActivity must be set before this is called.
		if (AndroidApi.mainActivity.getPackageName().contains(".us")) {
			return true;
		}
		return false;
	}

}
