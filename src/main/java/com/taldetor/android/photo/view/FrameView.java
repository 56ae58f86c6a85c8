/*
 * A plain View whose only state is the static imageDegree, shared by all instances and screens.
 */
package com.taldetor.android.photo.view;

import android.content.Context;
import android.view.View;

/** The view of the picture in its frame. */
public class FrameView extends View {

	/** Rotation of the current image in degrees; a new image starts at 0. */
	public static int imageDegree = 0;

	public FrameView(Context context) {
		super(context);
	}
}
