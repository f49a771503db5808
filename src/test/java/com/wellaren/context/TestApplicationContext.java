package com.wellaren.context;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric, which has no native library folder for the image library to read.
 */
public class TestApplicationContext extends ApplicationContext {

	@Override
	public void onCreate() {
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
