package com.brideza.mf4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ShareActivityTest extends AppTest {

	private static Activity click(int button) {
		Activity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		share.findViewById(button).performClick();
		assertTrue(share.isFinishing());
		return share;
	}

	private static boolean isShare() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("IS_SHARE", false);
	}

	@Test
	public void shareSendsTheAppText() {
		Intent chooser = shadowOf(click(R.id.ButtonShare)).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.brideza.mf4"));
		assertTrue(isShare());
	}

	@Test
	public void rateOpensTheStore() {
		Intent rate = shadowOf(click(R.id.ButtonRate)).getNextStartedActivity();
		assertEquals("market://details?id=com.brideza.mf4", rate.getDataString());
		assertTrue(isShare());
	}

	@Test
	public void laterSetsNothing() {
		click(R.id.ButtonLater);
		assertFalse(isShare());
	}
}
