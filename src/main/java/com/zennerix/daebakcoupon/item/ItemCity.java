/*
 * Serializable holder for a city: an integer id, two name variants and its list of ItemTown
 * entries, with plain accessors. The list starts empty, so getItemTowns returns non-null unless
 * null is passed to setItemTowns or the two-argument constructor.
 */
package com.zennerix.daebakcoupon.item;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemCity implements Serializable {
	private int cityId;
	private String cityNameTaiwan;
	private String cityNameChina;
	private ArrayList<ItemTown> itemTowns = new ArrayList<ItemTown>();

	public ItemCity() {
	}

	/**
	 * Leaves cityId at 0 and cityNameTaiwan null.
	 */
	public ItemCity(String cityNameChina, ArrayList<ItemTown> itemTowns) {
		super();
		this.cityNameChina = cityNameChina;
		// The caller's list is stored by reference, not copied, so later changes the caller makes
		// to it show up here.
		this.itemTowns = itemTowns;
	}

	public String getCityNameTaiwan() {
		return cityNameTaiwan;
	}

	public void setCityNameTaiwan(String cityNameTaiwan) {
		this.cityNameTaiwan = cityNameTaiwan;
	}

	public String getCityNameChina() {
		return cityNameChina;
	}

	public void setCityNameChina(String cityNameChina) {
		this.cityNameChina = cityNameChina;
	}

	public ArrayList<ItemTown> getItemTowns() {
		return itemTowns;
	}

	public void setItemTowns(ArrayList<ItemTown> itemTowns) {
		this.itemTowns = itemTowns;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
}
