/*
 * Application subclass whose onCreate passes the application to Logger.e after the base setup.
 */
package com.torridex.audiorecorder;

import android.app.Application;

import com.google.android.gms.core.Logger;

public class MainApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.e(this);
	}
}
