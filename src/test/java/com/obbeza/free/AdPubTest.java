/*
 * Tests AdPub's fetching of the ad config and its choice of ad view against a local HTTP server
 * whose path picks the reply. Each test starts a fresh server on a free port, records every
 * request URI in order and resets the static Var fields, since Var keeps its values from one test
 * to the next.
 */
package com.obbeza.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.guohead.sdk.GHView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPubTest {
	private static final String PACKAGE = "cnew.bmw.meimeisexy.w2";

	private HttpServer server;
	private final List<String> requests = new ArrayList<String>();

	/** Serves /<status>/<body>: that status with that body. */
	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port; url() reads it back from the server's address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				requests.add(exchange.getRequestURI().toString());
				// With a limit of 3, /404/7:unit splits into "", "404" and "7:unit", and any
				// further slashes stay in the body. getPath is decoded, so %20 in a URL reaches
				// the body as a space.
				String[] path = exchange.getRequestURI().getPath().split("/", 3);
				byte[] body = path[2].getBytes("UTF-8");
				// A length of 0 would make the server send a chunked reply; none of the bodies
				// used here is empty.
				exchange.sendResponseHeaders(Integer.parseInt(path[1]), body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		Var.replacePkg = "cnew.bmw.meimeisexy.w";
		Var.Default_AD_Code = "1:default-unit:10";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(int status, String body) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + status + "/" + body;
	}

	@Test
	public void getParamReturnsTheBodyOnlyOn200() throws IOException {
		assertEquals("7:unit", AdPub.getParam(url(200, "7:unit"), PACKAGE));
		// The request is expected to carry the query id=2 after the given path.
		assertEquals("/200/7:unit?id=2", requests.get(0));
		assertEquals("error", AdPub.getParam(url(404, "7:unit"), PACKAGE));

		// Binding port 0 and then closing the socket leaves a port nothing listens on, so the
		// connection is refused and getParam is expected to return error instead of throwing.
		ServerSocket closed = new ServerSocket(0);
		int port = closed.getLocalPort();
		closed.close();
		assertEquals("error", AdPub.getParam("http://127.0.0.1:" + port + "/", PACKAGE));
	}

	@Test
	public void initAdParamsFallsBackToTheBackupThenTheDefaultAndFetchesOnce() throws IOException {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		Var.AD_Code = null;
		// The main URL answers 200 with the body "ERROR ", which is expected to count as a failure
		// and send AdPub on to the backup URL.
		Var.Url_AD = url(200, "ERROR%20");
		Var.bak_url_ad = url(200, "7:backup-unit:x,1:second");
		AdPub.initAdParams(activity);
		assertArrayEquals(new String[] { "7:backup-unit:x", "1:second" }, Var.AdArray);
		// adinfo is expected to be the first comma-separated entry, split at each colon.
		assertArrayEquals(new String[] { "7", "backup-unit", "x" }, Var.adinfo);

		// AD_Code is now set, so a second call is expected to fetch nothing: the count stays at
		// the two requests of the first call.
		AdPub.initAdParams(activity);
		assertEquals(2, requests.size());

		// Both URLs now fail, with 500 and 404, so after one request to each, four in all, adinfo
		// is expected to come from Var.Default_AD_Code.
		Var.AD_Code = null;
		Var.Url_AD = url(500, "6:a#b");
		Var.bak_url_ad = url(404, "6:a#b");
		AdPub.initAdParams(activity);
		assertArrayEquals(new String[] { "1", "default-unit", "10" }, Var.adinfo);
		assertEquals(4, requests.size());
	}

	@Test
	public void initAdLayoutPutsTheViewOfTheAdCodeInTheSlot() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout slot = new LinearLayout(activity);
		// The first field of each ad code picks the view: 1, 6 and 7 each expect one view of the
		// class at the same index, and 3 expects the slot to stay empty.
		String[][] cases = { { "1:unit" }, { "6:app#pos" }, { "7:unit" }, { "3:unit" } };
		Class<?>[] views = { GHView.class, com.madhouse.android.ads.AdView.class,
				com.google.ads.AdView.class, null };
		for (int i = 0; i < cases.length; i++) {
			Var.adinfo = cases[i][0].split(":");
			// The same slot is reused, so the counts of one and then zero mean each call is
			// expected to leave only its own view in it.
			AdPub.initAdLayout(slot, activity);
			if (views[i] == null) {
				assertEquals(0, slot.getChildCount());
			} else {
				assertEquals(1, slot.getChildCount());
				assertTrue(views[i].isInstance(slot.getChildAt(0)));
			}
		}
	}
}
