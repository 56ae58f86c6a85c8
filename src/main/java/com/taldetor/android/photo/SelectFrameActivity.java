/*
 * Shows select_frame_layout; through BaseActivity it also joins the configuration loading and can
 * show the exit and update dialogs.
 */
package com.taldetor.android.photo;

import android.os.Bundle;

import com.taldetor.android.BaseActivity;
import com.taldetor.android.S;

/** The frame selection screen. */
public class SelectFrameActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(S.layout.select_frame_layout);
	}
}
