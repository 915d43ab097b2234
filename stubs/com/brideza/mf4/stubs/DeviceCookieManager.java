package com.brideza.mf4.stubs;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device's WebView cookie store, given to the tests as a Robolectric
 * shadow of CookieManager.getInstance(). Cookies are kept per host as name=value; a host
 * that starts with "." serves itself and every host under it, as a device's WebView does
 * for the "https://.facebook.com/" URL that the app reads.
 */
@Implements(CookieManager.class)
public class DeviceCookieManager {
	private static final Store store = new Store();

	@Implementation
	protected static CookieManager getInstance() {
		return store;
	}

	public static void clear() {
		store.hosts.clear();
	}

	/** Robolectric's own manager fills CookieManager's other members; these are the device's. */
	static class Store extends RoboCookieManager {
		final Map<String, Map<String, String>> hosts = new LinkedHashMap<>();

		@Override
		public void setCookie(String url, String value) {
			String cookie = value.split(";")[0].trim();
			int eq = cookie.indexOf('=');
			if (eq > 0) {
				hosts.computeIfAbsent(host(url), h -> new LinkedHashMap<>())
						.put(cookie.substring(0, eq), cookie.substring(eq + 1));
			}
		}

		@Override
		public String getCookie(String url) {
			String host = host(url);
			StringBuilder cookies = new StringBuilder();
			for (Map.Entry<String, Map<String, String>> h : hosts.entrySet()) {
				String key = h.getKey();
				if (key.equals(host) || key.startsWith(".") && (host.endsWith(key) || host.equals(key.substring(1)))) {
					for (Map.Entry<String, String> c : h.getValue().entrySet()) {
						cookies.append(cookies.length() == 0 ? "" : "; ").append(c.getKey()).append('=').append(c.getValue());
					}
				}
			}
			return cookies.length() == 0 ? null : cookies.toString();
		}

		private static String host(String url) {
			String host = url.contains("://") ? url.substring(url.indexOf("://") + 3) : url;
			return host.split("[/:]")[0].toLowerCase();
		}
	}
}
