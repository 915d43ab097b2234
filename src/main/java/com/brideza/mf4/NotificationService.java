package com.brideza.mf4;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brideza.mf4.Others.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NotificationService extends Service {
	/**
	 * Static so the flag is shared across instances; onDestroy clears it, which makes the poll
	 * loop exit at its next check.
	 */
	private static boolean isRun = false;
	NotificationManager nm;
	long lastCodeNotif = 0;
	PollThread pollThread;

	public void onCreate() {
		super.onCreate();
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts no poll thread.
		if (intent != null) {
			boolean isStop = intent.getBooleanExtra("STOP", false);
			if (isStop) {
				this.stopSelf();
			} else {
				// Only one poll thread runs at a time; start commands that arrive while it runs
				// are ignored.
				if (!isRun) {
					isRun = true;
					pollThread = new PollThread();
					pollThread.setPriority(Thread.MIN_PRIORITY);
					pollThread.start();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void onDestroy() {
		Log.d("ServiceNotif", "onDestroy");
		isRun = false;
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {
		Log.d("ServiceNotif", "onBind");
		return null;
	}

	private class PollThread extends Thread {
		@SuppressLint({"SetJavaScriptEnabled", "SdCardPath" })
		public void run() {
			// The loop ends only after isRun is cleared, so a stop takes effect after the current
			// sleep.
			while (true) {
				if (isRun) {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					boolean isNotif = prefs.getBoolean("NOTIFICATIONS", true);
					// The session cookie comes from the "current" file under the app's private c
					// directory.
					File sdPath = new File("/data/data/" + getPackageName() + "/c/");
					File cs = new File(sdPath.getAbsolutePath()+"/current");
					String cookie = null;
					if(cs.exists()){
						cookie = readFileAsString(cs.getAbsolutePath());
					}
					File run = new File("/data/data/" + getPackageName() + "/run");
					// Polling is skipped while the "run" file exists, when notifications are off,
					// or when there is no cookie file; an empty cookie file still sends a request.
					if (isNotif && cookie != null && !run.exists()) {
						try {
							HttpURLConnection c = (HttpURLConnection) new URL("https://m.facebook.com").openConnection();
							c.setRequestProperty("Cookie", cookie);
							c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");			
							c.setUseCaches(true);
							c.setDoOutput(true);
							c.setRequestMethod("GET");
							c.setReadTimeout(10000);
							c.connect();
							BufferedReader reader = new BufferedReader(	new InputStreamReader(c.getInputStream()));
							StringBuilder buf = new StringBuilder();
							String line = null;
							while ((line = reader.readLine()) != null) {
								buf.append(line + "\n");
							}
							String result = buf.toString();
							int newMsg = getNewMsg(result);
							int newFri = getNewFri(result);
							Log.d("ServiceNotif", "readed " + buf.length());
							reader.close();
							// Zero counts reset the remembered code, so the same counts appearing
							// again later notify afresh.
							if (newMsg != 0 || newFri != 0) {
								sendNotif(newMsg,newFri);
							} else {
								lastCodeNotif = 0;
							}
						} catch (IOException e) {
							Log.d("ServiceNotif", "error");
						}
					}
					// poll every 20 minutes
					sleepC(Preferences.DELAY_SERVICE_CYCLE);
				} else {
					break;
				}
			}
		}
	}

	@SuppressLint("NewApi")
	private void sendNotif(int newMsg, int newFri) {
		String text = null;
		if (newMsg != 0) {
			text = "You have " + newMsg + " message";
		}
		// text is set here, since newMsg > 1 implies newMsg != 0.
		if (newMsg > 1) {
			text += "s";
		}
		if (newFri != 0) {
			if (text == null) {
				text = "You have " + newFri + " friend";
				if (newFri > 1) {
					text += "s";
				}
				text += " request";
			} else {
				text += "\n" + "You have " + newFri + " friend";
				if (newFri > 1) {
					text += "s";
				}
				text += " request";
			}
		}
		Notification notif;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Uri uri = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Intent intent = new Intent(this, MainActivity.class);
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
					0);
			Bitmap icon = BitmapFactory.decodeResource(getApplication()
					.getResources(), R.drawable.ic_64_notif);
			notif = new Notification.Builder(getApplicationContext()).setContentTitle("Multi Notification")
					.setContentText(text).setAutoCancel(true)
					.setContentIntent(pIntent)
					.setSmallIcon(R.drawable.ic_16_notif).setLargeIcon(icon)
					.setSound(uri).build();
			notif.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			notif = new Notification(R.drawable.ic_64_notif,
					"Multi Notification", System.currentTimeMillis());
			Intent intent = new Intent(this, MainActivity.class);
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
					0);
			notif.setLatestEventInfo(this, "Multi Notification", text, pIntent);
			notif.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		// The code joins the two counts as digits, e.g. 3 messages and 12 requests give 312; a
		// notification is posted only when it differs from the last one posted.
		if (lastCodeNotif == 0) {
			// Id 1 is reused, so each post replaces the previous notification.
			nm.notify(1, notif);
			lastCodeNotif = Integer.parseInt(newMsg+""+newFri);
		} else {
			long code = Integer.parseInt(newMsg+""+newFri);
			if (lastCodeNotif != code) {
				nm.notify(1, notif);
				lastCodeNotif = code;
			}
		}
	}

	// the third "_59tg" counter holds the message count
	private int getNewMsg(String html) {
		int i = 0;
		if (html != null) {
			Document doc = Jsoup.parse(html);
			Elements content = doc.getElementsByClass("_59tg");
			int num = 0;
			for (Element elem : content) {
				num++;
				// With fewer than three matching elements the count stays 0.
				if (num == 3) {
					try {
						i = Integer.parseInt(elem.text());
					} catch (NumberFormatException e) {
						// an empty or non-numeric counter counts as none
					}
					break;
				}
			}
		}
		return i;
	}
	
	// the second "_59tg" counter holds the friend request count
	private int getNewFri(String html) {
		int i = 0;
		if (html != null) {
			Document doc = Jsoup.parse(html);
			Elements content = doc.getElementsByClass("_59tg");
			int num = 0;
			for (Element elem : content) {
				num++;
				// With fewer than two matching elements the count stays 0.
				if (num == 2) {
					try {
						i = Integer.parseInt(elem.text());
					} catch (NumberFormatException e) {
						// an empty or non-numeric counter counts as none
					}
					break;
				}
			}
		}
		return i;
	}

	/**
	 * An interrupt ends the sleep early and the loop goes on to its next check.
	 */
	private void sleepC(long time) {
		try {
			TimeUnit.MILLISECONDS.sleep(time);
		} catch (InterruptedException e) {

		}
	}
	
	/**
	 * Each byte becomes one char, so only single-byte text reads back unchanged; a missing file
	 * gives "", and a read error gives whatever was read before it.
	 */
	public static String readFileAsString(String filePath){
		String result = "";
		File file = new File(filePath);
		if(file.exists()){
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				while(fis.available() > 0){
					char current = (char)fis.read();
					result += String.valueOf(current);
				}
			} catch (Exception e) {
				
			} finally{
				if(fis != null){
					try {
						fis.close();
					} catch (IOException e) {
						
					}
				}
			}
		}
		
		return result;
	}
}
