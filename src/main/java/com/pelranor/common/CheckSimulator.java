package com.pelranor.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Tells an emulator from a phone by what the device reports about itself.
 */
public class CheckSimulator {
	public static final String TAG = CheckSimulator.class.getSimpleName() + " ";

	/**
	 * True when the build fields carry the marks of an emulator image (generic fingerprint,
	 * SDK model or product, goldfish / ranchu hardware, Genymotion); false on a phone.
	 */
	public static boolean isSimulator2(Context context) {
		boolean bSimulator = Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| Build.PRODUCT.equals("google_sdk")
				|| Build.PRODUCT.equals("sdk")
				|| Build.PRODUCT.startsWith("sdk_gphone")
				|| Build.PRODUCT.equals("sdk_x86")
				|| Build.PRODUCT.equals("vbox86p")
				|| Build.HARDWARE.equals("goldfish")
				|| Build.HARDWARE.equals("ranchu")
				|| Build.HARDWARE.equals("vbox86");
		Log.d(TAG, "isSimulator2() FINGERPRINT=" + Build.FINGERPRINT + " ,MODEL=" + Build.MODEL
				+ " ,PRODUCT=" + Build.PRODUCT + " ,HARDWARE=" + Build.HARDWARE + " ,result=" + bSimulator);
		return bSimulator;
	}
}
