/*
 * One thumbnail: an image address plus a changeable selected flag that AdapterThumbDetail sets. It
 * is Serializable, so it can go into a Bundle or an Intent.
 */
package com.zennerix.daebakcoupon.item;

import java.io.Serializable;

public class ItemThumb implements Serializable {
	private String img;
	private boolean isSelected;

	public ItemThumb(String img, boolean isSelected) {
		this.img = img;
		this.isSelected = isSelected;
	}

	public String getImg() {
		return img;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
