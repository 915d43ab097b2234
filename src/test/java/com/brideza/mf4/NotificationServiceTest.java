package com.brideza.mf4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.brideza.mf4.stubs.FacebookSite;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class NotificationServiceTest extends AppTest {
	private ServiceController<NotificationService> service;

	@Before
	public void startSite() throws Exception {
		FacebookSite.start();
	}

	@After
	public void stopServiceAndSite() {
		if (service != null) {
			service.destroy();
		}
		FacebookSite.stop();
	}

	/** Starts the service with the intent the app sent, and waits for its first poll to notify. */
	private String poll(Intent started) throws InterruptedException {
		service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++) {
			Thread.sleep(100);
		}
		return notified(nm);
	}

	/** Clears the shown notification, sets user 9's counters, wakes the service's poll and waits for it to end. */
	private String pollAgain(int friendRequests, int messages) throws InterruptedException {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		FacebookSite.setCounters("9", 0, friendRequests, messages);
		int logs = ShadowLog.getLogsForTag("ServiceNotif").size();
		Thread polling = service.get().pollThread;
		polling.interrupt();
		for (int i = 0; i < 100 && (ShadowLog.getLogsForTag("ServiceNotif").size() == logs || polling.getState() != Thread.State.TIMED_WAITING); i++) {
			Thread.sleep(100);
		}
		return notified(nm);
	}

	private String notified(NotificationManager nm) {
		Notification notification = shadowOf(nm).getNotification(1);
		return notification == null ? null : shadowOf(notification).getContentText().toString();
	}

	@Test
	public void loggedInUserLeavingTheAppIsNotifiedOfNewMessagesAndRequests() throws Exception {
		CookieManager.getInstance().setCookie(".facebook.com", "c_user=7; domain=.facebook.com");
		CookieManager.getInstance().setCookie(".facebook.com", "xs=abc; domain=.facebook.com");
		FacebookSite.setCounters("7", 5, 1, 2);
		FacebookSite.setCounters("8", 0, 3, 3);
		savedSettings().commit();
		MainActivity main = start().pause().get();
		assertFalse(new File(DATA, "run").exists());
		assertEquals("c_user=7; xs=abc", FileUtils.readFileToString(new File(DATA, "c/current"), StandardCharsets.UTF_8));

		assertEquals("You have 2 messages\nYou have 1 friend request", poll(shadowOf(main).getNextStartedService()));
	}

	@Test
	public void friendRequestAloneIsNotified() throws Exception {
		new File(DATA, "c").mkdirs();
		FileUtils.writeStringToFile(new File(DATA, "c/current"), "c_user=9", StandardCharsets.UTF_8);
		FacebookSite.setCounters("9", 4, 1, 0);
		assertEquals("You have 1 friend request", poll(new Intent(RuntimeEnvironment.getApplication(), NotificationService.class)));
	}

	@Test
	public void eachChangeOfTheCountsIsNotifiedOnce() throws Exception {
		new File(DATA, "c").mkdirs();
		FileUtils.writeStringToFile(new File(DATA, "c/current"), "c_user=9", StandardCharsets.UTF_8);
		FacebookSite.setCounters("9", 0, 0, 2);
		assertEquals("You have 2 messages", poll(new Intent(RuntimeEnvironment.getApplication(), NotificationService.class)));
		assertEquals("You have 3 messages", pollAgain(0, 3));
		assertNull(pollAgain(0, 3));
		assertNull(pollAgain(0, 0));
		assertEquals("You have 3 messages", pollAgain(0, 3));
	}

	@Test
	public void bootStartsTheServiceOnlyWithNotificationsOn() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		savedSettings().putBoolean("NOTIFICATIONS", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void stopExtraStopsTheService() {
		Intent stop = new Intent(RuntimeEnvironment.getApplication(), NotificationService.class).putExtra("STOP", true);
		NotificationService stopped = Robolectric.buildService(NotificationService.class, stop).create().startCommand(0, 1).get();
		assertTrue(shadowOf(stopped).isStoppedBySelf());
	}
}
