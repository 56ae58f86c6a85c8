/*
 * getContext creates the singleton lazily and, on the first call given a non-null Context, fetches
 * JSON from the sin_config_url resource on a new thread. The parsed object is posted to the main
 * looper, where it is stored and passed to every listener registered by then; a listener added
 * later must read getJsonConfig instead. A failed fetch or parse leaves the configuration null and
 * is never retried, because loading stays set.
 */
package com.taldetor.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's shared context: loads the remote JSON configuration once and hands it to the
 * registered listeners on the main thread.
 * trackEvent is a stand-in for the outside analytics service: it writes the event to the
 * Android log (tag SinContext).
 */
public class SinContext {

	private static final String TAG = "SinContext";

	/** Told on the main thread when the configuration arrives. */
	public interface SinConfigurationListener {
		void onSinConfigurationChange(JSONObject json);
	}

	private static SinContext instance = null;

	private final List<SinConfigurationListener> listeners = new ArrayList<SinConfigurationListener>();
	private volatile JSONObject jsonConfig = null;
	private boolean loading = false;

	/** The shared instance; the first call with a context starts loading the configuration. */
	public static synchronized SinContext getContext(Context context) {
		if (instance == null) {
			instance = new SinContext();
		}
		// A null context only returns the instance, which lets callers read the configuration
		// without starting a download.
		if (context != null && !instance.loading) {
			instance.loading = true;
			instance.load(context.getString(S.string.sin_config_url));
		}
		return instance;
	}

	public void addListener(SinConfigurationListener listener) {
		listeners.add(listener);
	}

	public JSONObject getJsonConfig() {
		return jsonConfig;
	}

	public static void trackEvent(String category, String action, String label) {
		Log.i(TAG, category + " " + action + " " + label);
	}

	private void load(final String url) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					// The \A delimiter makes next return the whole stream as one token.
					final JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					mainHandler.post(new Runnable() {
						public void run() {
							// Set on the main thread before the listeners run; volatile, so reads
							// from other threads see it.
							jsonConfig = json;
							for (SinConfigurationListener listener : listeners) {
								listener.onSinConfigurationChange(json);
							}
						}
					});
				} catch (Exception e) {
					Log.w(TAG, "no configuration from " + url, e);
				}
			}
		}.start();
	}
}
