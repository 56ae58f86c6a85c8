/*
 * Every screen built on this class calls SinContext.getContext in onCreate, so whichever screen is
 * created first starts the single configuration download. When a configuration arrives through
 * onSinConfigurationChange, its version_code is compared with the installed one. Both dialogs go
 * through the activity's managed dialogs, where showDialog calls onCreateDialog only the first
 * time it sees an id.
 */
package com.taldetor.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

/**
 * Base of the app's screens: starts the shared SinContext, applies the remote configuration and
 * makes the exit and update dialogs.
 */
public class BaseActivity extends Activity implements SinContext.SinConfigurationListener {

	public static final int DIALOG_EXIT = 103;
	public static final int DIALOG_UPDATE = 104;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity serves as the Context; later calls find loading already set and start no
		// second download.
		SinContext.getContext(this);
	}

	/** Offers the update when the configuration names a newer version than this one. */
	public void onSinConfigurationChange(JSONObject json) {
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// optInt yields 0 when the key is missing or not a number, so such a configuration
			// never offers an update; with version_code 2 and an installed code of 1 the dialog is
			// shown.
			if (json.optInt("version_code") > versionCode) {
				showDialog(DIALOG_UPDATE);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.w("BaseActivity", "no package info", e);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_EXIT:
			return new AlertDialog.Builder(this)
					.setTitle(S.string.lbl_quit)
					.setItems(S.array.dialog_exit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// items: Exit, Cancel
							if (which == 0) {
								finish();
							} else {
								dialog.dismiss();
							}
						}
					}).create();
		case DIALOG_UPDATE:
			return new AlertDialog.Builder(this)
					.setTitle(S.string.title_update_available)
					.setMessage(S.string.lbl_update_available)
					.setPositiveButton(S.string.btn_update, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + getString(S.string.app_package))));
						}
					})
					.setNegativeButton(S.string.btn_close, null).create();
		default:
			return super.onCreateDialog(id);
		}
	}
}
