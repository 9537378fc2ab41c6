package com.velletec.muslimcalendar;

/**
 * One row of the images table: a month's background image path and its cell images.
 */
public class MonthBackground {
	private long id;
	private long month;
	private long year;
	private String background;
	private String cell_images;

	public void setId(long id) {
		this.id = id;
	}

	public void setMonth(long month) {
		this.month = month;
	}

	public void setYear(long year) {
		this.year = year;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public void setcell_images(String cell_images) {
		this.cell_images = cell_images;
	}
}
