/*
 * Application subclass whose startup only runs the framework's default onCreate.
 */
package com.dorbenex.haofanghui;

import android.app.Application;

public class Application_Child extends Application{


	@Override
	public void onCreate() {
		super.onCreate();
	}

	
}
