/*
 * Static helpers that turn a gallery result into a file path and empty folders on external
 * storage.
 */
package com.taldetor.android.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class PhotoUtils {

	/** The file path of the picture whose content URI the gallery returned. */
	public static String getRealPathFromAlbumPic(Context context, Intent data) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(data.getData(),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if the cursor lacks the DATA column; an empty
				// cursor leaves the result null.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** Deletes the files in the given folder under external storage. */
	public static void clearDir(Context context, String path) {
		File[] files = new File(Environment.getExternalStorageDirectory(), path).listFiles();
		if (files != null) {
			for (File file : files) {
				// Only direct entries go; a subfolder that still holds files survives because
				// File.delete fails on it, and failures are ignored.
				file.delete();
			}
		}
	}
}
