package com.pelranor.main;

import android.app.Application;
import android.os.StrictMode;

import com.sdk.MySdkLogic;

public class MyApplication extends Application {
	public static MyApplication self = null;

	@Override
	public void onCreate() {
		super.onCreate();
		self = this;
		// The camera is handed a file:// uri (AndroidApi's TAKE_IMAGE_MSG), which Android 7+ refuses by default.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		MySdkLogic.applicationOnCreate(this);
	}
}
