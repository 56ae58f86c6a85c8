/*
 * Checks the start screen as the launcher opens it. The screen is full screen without an action
 * bar, both buttons are labelled, back asks through the exit dialog before finishing, and
 * destruction empties only the cache and recent folders. Its launch and await helpers are shared
 * with the other test classes.
 */
package com.taldetor.android.photo.funnycamskids;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	/** FirstActivity started from the launcher intent the manifest declares. */
	static ActivityController<FirstActivity> launch() {
		// Using the manifest's launch intent starts the screen the way the launcher would.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.taldetor.android.photo.funnycamskids");
		return Robolectric.buildActivity(FirstActivity.class, launcher).setup();
	}

	/** Runs the main looper until the condition holds, for 5 seconds at most. */
	static void await(BooleanSupplier condition) throws Exception {
		// 250 rounds of 20 ms give the 5 seconds; on timeout it returns quietly, and the caller's
		// assertions report the failure.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			// Each round runs what other threads have posted to the main looper in the meantime.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void launcherOpensFullScreenStartScreenWithBothButtons() {
		FirstActivity activity = launch().get();
		assertEquals("Picture from gallery", ((Button) activity.findViewById(R.id.getImageButtonId)).getText().toString());
		assertEquals("Camera with frame", ((Button) activity.findViewById(R.id.getCameraFithFrame)).getText().toString());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(null, activity.getActionBar());
	}

	@Test
	public void backAsksBeforeExit() {
		FirstActivity activity = launch().get();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit?", shadowOf(dialog).getTitle().toString());
		assertArrayEquals(new CharSequence[] { "Exit", "Cancel" }, shadowOf(dialog).getItems());

		// Item 1 is Cancel: the dialog closes and the activity keeps running.
		shadowOf(dialog).clickOnItem(1);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A new back press shows the dialog again; item 0, Exit, finishes the activity.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closingEmptiesCacheAndRecentFoldersOnly() throws Exception {
		File root = new File(Environment.getExternalStorageDirectory(), "FunnyCamsKids");
		File cached = newFile(root, "cache/a.jpg");
		File recent = newFile(root, "recent/b.jpg");
		File frame = newFile(root, "frames/c.png");

		// destroy takes the activity through its teardown, which is expected to empty the folders
		// under FunnyCamsKids while frames survives.
		launch().destroy();

		assertFalse(cached.exists());
		assertFalse(recent.exists());
		assertTrue(frame.exists());
	}

	private static File newFile(File dir, String name) throws Exception {
		File file = new File(dir, name);
		// The parent folders come first because createNewFile needs them; it returns false for a
		// file that already exists, which the assertion catches.
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
		return file;
	}
}
