package com.brideza.mf4;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brideza.mf4.stubs.DeviceCookieManager;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Stands in for the device: the app's data folder, its cookies, and the settings of an earlier run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final File DATA = new File("/data/data/com.brideza.mf4");

	@Before
	public void createDataFolder() {
		DATA.mkdirs();
	}

	@After
	public void clearDataFolder() throws Exception {
		FileUtils.deleteDirectory(DATA);
		DeviceCookieManager.clear();
	}

	/** Settings as FirstActivity leaves them after Mobile mode is picked. */
	static SharedPreferences.Editor savedSettings() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("START_INIT", true).putBoolean("FREE_MODE", false).putBoolean("MOBILE_MODE", true);
	}

	static ActivityController<MainActivity> start() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}
}
