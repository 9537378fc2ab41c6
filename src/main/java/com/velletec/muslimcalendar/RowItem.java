package com.velletec.muslimcalendar;

/**
 * One entry of the popup list: an image resource id and its title.
 */
public class RowItem {
	private int imageId;
	private String title;

	public RowItem(int imageId, String title) {
		this.imageId = imageId;
		this.title = title;
	}
}
