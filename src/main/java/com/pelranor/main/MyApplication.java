package com.pelranor.main;

import android.app.Application;

import com.sdk.MySdkLogic;

public class MyApplication extends Application {
	public static MyApplication self = null;

	@Override
	public void onCreate() {
		super.onCreate();
		self = this;
		MySdkLogic.applicationOnCreate(this);
	}
}
