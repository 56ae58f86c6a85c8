/*
 * Follows both ways into frame selection from the start screen. The gallery button must open an
 * image chooser, track the event and show a wait dialog while the picked URI is resolved. It must
 * then start SelectFrameActivity with the path and a new image id in PhotoContext. A cancelled
 * pick must close the dialog and start nothing. The camera button must reset FrameView.imageDegree
 * and start the frame screen with its title. Tracked events are found in the log, where
 * SinContext.trackEvent writes them.
 */
package com.taldetor.android.photo.funnycamskids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import com.taldetor.android.PhotoContext;
import com.taldetor.android.photo.SelectFrameActivity;
import com.taldetor.android.photo.view.FrameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FrameSelectionTest {

	/** Stands in for the gallery's media provider: every picture lies at /sdcard/DCIM/kid.jpg. */
	public static class GalleryProvider extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor's columns are whatever the caller projects, so PhotoUtils gets a DATA
			// column holding the one fixed path.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "/sdcard/DCIM/kid.jpg" });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void galleryPickOpensFrameSelectionWithItsPath() throws Exception {
		Robolectric.buildContentProvider(GalleryProvider.class).create("media");
		// A known old id lets the test prove that the pick replaces it.
		PhotoContext.getContext().setImageId("old");
		FirstActivity activity = StartScreenTest.launch().get();
		ShadowActivity screen = shadowOf(activity);

		activity.findViewById(R.id.getImageButtonId).performClick();
		assertEquals(FirstActivity.IMAGE_FROM_GALLERY, FirstActivity.imageType);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		Intent chooser = screen.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		assertTrue(tracked("image_from_gallery"));

		// Delivers the gallery result as if the chooser had returned a picked picture's content
		// URI.
		screen.receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// The frame screen and the dialog's dismissal come after the result has been delivered, so
		// the main looper is pumped until both have happened.
		StartScreenTest.await(() -> screen.peekNextStartedActivity() != null && !wait.isShowing());
		assertFalse(wait.isShowing());
		assertEquals(SelectFrameActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		assertEquals("/sdcard/DCIM/kid.jpg", PhotoContext.getContext().getOriginalImagePath());
		assertNotEquals("old", PhotoContext.getContext().getImageId());
	}

	@Test
	public void cancelledPickClosesTheDialogAndOpensNothing() {
		FirstActivity activity = StartScreenTest.launch().get();
		activity.findViewById(R.id.getImageButtonId).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();

		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cameraOpensFrameSelectionWithItsTitle() {
		FirstActivity activity = StartScreenTest.launch().get();
		// A nonzero rotation shows that the camera button resets it.
		FrameView.imageDegree = 90;

		activity.findViewById(R.id.getCameraFithFrame).performClick();
		assertEquals(0, FrameView.imageDegree);
		assertEquals(FirstActivity.IMAGE_FROM_CAMERA, FirstActivity.imageType);
		assertTrue(tracked("image_from_camera"));

		Intent next = shadowOf(activity).getNextStartedActivity();
		// Building the frame screen from the very intent the start screen sent checks that this
		// intent can open it.
		SelectFrameActivity frames = Robolectric.buildActivity(SelectFrameActivity.class, next).setup().get();
		assertEquals("Select a frame", ((TextView) frames.findViewById(R.id.frameText)).getText().toString());
	}

	private static boolean tracked(String action) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SinContext")) {
			// trackEvent joins category, action and label with spaces, so a substring match finds
			// the action.
			if (item.msg.contains(action)) {
				return true;
			}
		}
		return false;
	}
}
