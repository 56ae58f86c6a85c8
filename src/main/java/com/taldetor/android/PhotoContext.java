/*
 * Holds the current picture's id and original file path in one process-wide instance; every screen
 * reads and writes the same fields through getContext, and only the setters change them.
 */
package com.taldetor.android;

/** The picture being worked on, shared by the screens. */
public class PhotoContext {

	private static final PhotoContext instance = new PhotoContext();

	private String imageId;
	private String originalImagePath;

	public static PhotoContext getContext() {
		return instance;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getOriginalImagePath() {
		return originalImagePath;
	}

	public void setOriginalImagePath(String originalImagePath) {
		this.originalImagePath = originalImagePath;
	}
}
