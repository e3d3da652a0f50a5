/*
 * Plain holder that pairs a display title with a path; the title has a setter, while the path is
 * fixed at construction.
 */
package com.taldano.PhotoMojo.Helpers;

/**
 * One stored picture: its file name, shown as the title, and its full path.
 */
public class PictureInfo {

	private String title;
	private String imagePath;

	public PictureInfo(String title, String imagePath) {
		this.title = title;
		this.imagePath = imagePath;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}
}
