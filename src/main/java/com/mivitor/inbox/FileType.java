package com.mivitor.inbox;

import android.graphics.drawable.Drawable;

/**
 * Holds a file type name and its icon.
 */
public class FileType {

	public String type;
	public Drawable img;
	/**
	 * Starts at zero. The constructor does not set it.
	 */
	public int amountOfFilesInFolder = 0;

	/**
	 * enabled, whether the type's filter box is checked, is accepted but not stored.
	 */
	public FileType(String type, Drawable img, boolean enabled) {
		super();
		this.type = type;
		this.img = img;
	}

	public String getName() {
		return type;
	}

	public Drawable getImg() {
		return img;
	}

}
