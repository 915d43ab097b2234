package com.brideza.mf4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brideza.mf4.stubs.DeviceCookieManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ProfilesTest extends AppTest {
	private static final String COOKIES = "c_user=100; xs=abc";
	private MainActivity main;
	private Intent opened;

	/** Logs in as the site does, finishes the page and opens Profiles from the menu. */
	private Profiles openProfiles(boolean loggedIn) {
		if (loggedIn) {
			CookieManager.getInstance().setCookie(".facebook.com", "c_user=100; path=/; domain=.facebook.com");
		}
		CookieManager.getInstance().setCookie(".facebook.com", "xs=abc; path=/; domain=.facebook.com");
		savedSettings().commit();
		main = start().get();
		shadowOf(MainActivity.wb).getWebViewClient().onPageFinished(MainActivity.wb, "https://m.facebook.com/");
		assertEquals(loggedIn, MainActivity.isLogin);
		shadowOf(main).clickMenuItem(1);
		opened = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Profiles.class, opened).setup().get();
	}

	private static void save(Profiles profiles, String name) {
		profiles.findViewById(R.id.ButtonSavaCurrentSession).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(Profiles profiles) {
		ListView list = profiles.findViewById(R.id.ListSession);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return list;
	}

	@Test
	public void saveButtonFollowsLogin() {
		assertTrue(openProfiles(true).findViewById(R.id.ButtonSavaCurrentSession).isEnabled());
		DeviceCookieManager.clear();
		Button save = openProfiles(false).findViewById(R.id.ButtonSavaCurrentSession);
		assertFalse(save.isEnabled());
		assertEquals(main.getString(R.string.not_logged), save.getText().toString());
	}

	@Test
	public void savesSessionUnderItsName() throws Exception {
		Profiles profiles = openProfiles(true);
		save(profiles, "  Work account 2024  ");
		ListView list = list(profiles);
		assertEquals(1, list.getCount());
		assertEquals("Work account 20", list.getItemAtPosition(0));
		String saved = Profiles.readFileAsString(new File(DATA, "profiles/Work account 20/cookie").getPath());
		assertEquals(COOKIES, saved.trim());

		save(profiles, "   ");
		assertEquals("Error code 3", ShadowToast.getTextOfLatestToast());
		save(profiles, "Work account 20");
		assertEquals("Error code 78", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list(profiles).getCount());
	}

	@Test
	public void tappingSessionSetsItsCookiesAndReloads() {
		Profiles profiles = openProfiles(true);
		save(profiles, "home");
		DeviceCookieManager.clear();
		shadowOf(list(profiles)).performItemClick(0);
		assertEquals(COOKIES, CookieManager.getInstance().getCookie("https://.facebook.com/"));
		assertTrue(profiles.isFinishing());
		shadowOf(main).receiveResult(opened, shadowOf(profiles).getResultCode(), null);
		assertEquals(1, shadowOf(MainActivity.wb).getReloadInvocations());
	}

	/** Long-presses the first listed session and picks an item of its context menu. */
	private static String contextMenu(Profiles profiles, int item) {
		TextView session = (TextView) list(profiles).getChildAt(0);
		session.performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return session.getText().toString();
	}

	@Test
	public void contextMenuDeletesAndSetsSessions() {
		Profiles profiles = openProfiles(true);
		save(profiles, "home");
		save(profiles, "work");
		assertFalse(new File(DATA, "profiles/" + contextMenu(profiles, 0)).exists());
		assertEquals(1, list(profiles).getCount());

		DeviceCookieManager.clear();
		contextMenu(profiles, 1);
		assertEquals(COOKIES, CookieManager.getInstance().getCookie("https://.facebook.com/"));
		assertTrue(profiles.isFinishing());
	}
}
