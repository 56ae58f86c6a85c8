/*
 * Runs the start screen against a local HTTP server acting as the configuration source. It checks
 * that a newer version_code offers the update once it loads and again on screens opened afterward,
 * that an equal one offers nothing, and that an unreachable server leaves the configuration null
 * with one warning logged. SinContext's singleton is cleared by reflection around each test, so
 * each one starts its own download.
 */
package com.taldetor.android.photo.funnycamskids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.taldetor.android.photo.funnycamskids.StartScreenTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taldetor.android.SinContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

	private HttpServer server;

	/** The shared instance outlives a test: each test here loads the configuration anew. */
	@Before
	@After
	public void freshSinContext() throws Exception {
		if (server != null) {
			// Stopping with delay 0 frees port 8089 at once so the next test can bind it.
			server.stop(0);
		}
		Field instance = SinContext.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private void serve(String json) throws Exception {
		// Port 8089 and /config.json are where the tests expect the app's configuration URL to
		// point.
		server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
		server.createContext("/config.json", exchange -> {
			byte[] body = json.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@Test
	public void newerVersionOffersTheUpdateNowAndOnScreensOpenedLater() throws Exception {
		serve("{\"version_code\": 2}");
		FirstActivity first = StartScreenTest.launch().get();
		// The download runs on a real thread, so the main looper is pumped until the posted result
		// has shown the dialog.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update available", shadowOf(update).getTitle().toString());
		assertEquals("A new version is available.", shadowOf(update).getMessage().toString());

		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains anything the click posted before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.taldetor.android.photo.funnycamskids",
				shadowOf(first).getNextStartedActivity().getDataString());

		ShadowAlertDialog.reset();
		FirstActivity later = StartScreenTest.launch().get();
		// The loaded configuration stays in the singleton, so the second screen must show its own
		// update dialog without a new download.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(later, ShadowAlertDialog.getLatestAlertDialog().getOwnerActivity());
	}

	@Test
	public void sameVersionOffersNothing() throws Exception {
		serve("{\"version_code\": 1}");
		StartScreenTest.launch();
		await(() -> SinContext.getContext(null).getJsonConfig() != null);
		assertNotNull(SinContext.getContext(null).getJsonConfig());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noServerLeavesTheConfigurationNull() throws Exception {
		FirstActivity activity = StartScreenTest.launch().get();
		await(() -> !ShadowLog.getLogsForTag("SinContext").isEmpty());
		// Exactly one entry is expected, the failed-fetch warning, so launching must log nothing
		// else under this tag.
		assertEquals(1, ShadowLog.getLogsForTag("SinContext").size());
		assertNull(SinContext.getContext(null).getJsonConfig());
		assertNotNull(activity.findViewById(R.id.getImageButtonId));
	}
}
