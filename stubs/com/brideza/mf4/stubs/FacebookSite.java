package com.brideza.mf4.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Facebook mobile site on this machine: an HTTP server on 127.0.0.1 whose
 * home page shows, for the user named by the request's c_user cookie, that user's counters
 * as three "_59tg" badges (notifications, friend requests, messages), a badge left empty
 * when its counter is zero. https URLs of facebook.com hosts are sent to it by a
 * URLStreamHandler, installed once per JVM.
 */
public class FacebookSite {
	private static final String PORT = "facebook.site.port";
	private static final Map<String, int[]> counters = new ConcurrentHashMap<>();
	private static HttpServer server;

	public static void setCounters(String user, int notifications, int friendRequests, int messages) {
		counters.put(user, new int[] {notifications, friendRequests, messages});
	}

	public static void start() throws IOException {
		counters.clear();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String page = page(exchange.getRequestHeaders().getFirst("Cookie"));
			byte[] body = page.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
		// Robolectric may load this class again in a new sandbox: the JVM keeps the guard
		if (System.getProperty("facebook.site.handler") == null) {
			System.setProperty("facebook.site.handler", "installed");
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					if (!u.getHost().endsWith("facebook.com")) {
						throw new IOException("no route to " + u.getHost());
					}
					return new URL("http", "127.0.0.1", Integer.getInteger(PORT), u.getFile()).openConnection();
				}
			});
		}
	}

	public static void stop() {
		server.stop(0);
	}

	private static String page(String cookie) {
		String user = null;
		for (String c : cookie == null ? new String[0] : cookie.split(";")) {
			if (c.trim().startsWith("c_user=")) {
				user = c.trim().substring("c_user=".length());
			}
		}
		if (user == null) {
			return "<html><body><a href=\"/login\">Log in</a></body></html>";
		}
		int[] count = counters.getOrDefault(user, new int[3]);
		StringBuilder page = new StringBuilder("<html><body>");
		for (int c : count) {
			page.append("<div class=\"_59tg\">").append(c == 0 ? "" : String.valueOf(c)).append("</div>");
		}
		return page.append("</body></html>").toString();
	}
}
