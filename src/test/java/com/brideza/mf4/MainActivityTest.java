package com.brideza.mf4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.brideza.mf4.Others.Preferences;
import com.brideza.mf4.Utils.DetectVideoPlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class MainActivityTest extends AppTest {

	@Test
	public void firstStartOpensFirstActivityAndLoadsThePickedMode() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.brideza.mf4");
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		int[] buttons = {R.id.ButtonFirstFreeMode, R.id.ButtonFirstMobileMode, R.id.ButtonFirstDesktopMode};
		String[] sites = {Preferences.FB_FREE, Preferences.FB_MOBILE, Preferences.FB_DESKTOP};
		for (int i = 0; i < buttons.length; i++) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
			Intent first = shadowOf(main).getNextStartedActivityForResult().intent;
			assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
			assertNull(shadowOf(MainActivity.wb).getLastLoadedUrl());

			Activity firstActivity = Robolectric.buildActivity(FirstActivity.class, first).setup().get();
			firstActivity.findViewById(buttons[i]).performClick();
			assertTrue(firstActivity.isFinishing());
			shadowOf(main).receiveResult(first, shadowOf(firstActivity).getResultCode(), null);

			assertEquals(sites[i], shadowOf(MainActivity.wb).getLastLoadedUrl());
			assertEquals(i == 2, Preferences.DESKTOP_USER_AGENT.equals(MainActivity.wb.getSettings().getUserAgentString()));
		}
	}

	@Test
	public void laterStartLoadsSavedModeAndAsksToShareOnTheTenthStart() {
		savedSettings().putInt("C_APP_START_SHARE_OR_RATE", 9).putBoolean("DISABLE_IMAGES", true).commit();
		MainActivity main = start().get();
		assertEquals(Preferences.FB_MOBILE, shadowOf(MainActivity.wb).getLastLoadedUrl());
		assertFalse(MainActivity.wb.getSettings().getLoadsImagesAutomatically());
		assertEquals(NotificationService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
		assertEquals(ShareActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		savedSettings().putInt("C_APP_START_SHARE_OR_RATE", 9).putBoolean("IS_SHARE", true).commit();
		assertNull(shadowOf(start().get()).getNextStartedActivity());
	}

	@Test
	public void videoBridgeSwitchesTheLayer() throws Exception {
		savedSettings().putBoolean("HARDWARE_ACCELERATION", false).commit();
		start();
		DetectVideoPlay bridge = (DetectVideoPlay) shadowOf(MainActivity.wb).getJavascriptInterface("DETECT_VIDEO");
		assertEquals(View.LAYER_TYPE_SOFTWARE, MainActivity.wb.getLayerType());

		fromScript(bridge::detectVideo);
		assertEquals(View.LAYER_TYPE_HARDWARE, MainActivity.wb.getLayerType());
		fromScript(() -> bridge.countVideos(1));
		assertEquals(View.LAYER_TYPE_HARDWARE, MainActivity.wb.getLayerType());
		fromScript(() -> bridge.countVideos(0));
		assertEquals(View.LAYER_TYPE_SOFTWARE, MainActivity.wb.getLayerType());
	}

	/** The page's script calls the bridge from a thread of its own. */
	private static void fromScript(Runnable call) throws InterruptedException {
		Thread script = new Thread(call);
		script.start();
		script.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void leavingRemovesTheRunFileAndDestroyingClearsTheCache() {
		savedSettings().commit();
		ActivityController<MainActivity> main = start();
		File run = new File(DATA, "run");
		assertTrue(run.exists());
		main.pause();
		assertFalse(run.exists());
		assertFalse(shadowOf(MainActivity.wb).wasClearCacheCalled());
		main.stop().destroy();
		assertTrue(shadowOf(MainActivity.wb).wasClearCacheCalled());
	}
}
