/*
 * Serializable holder for a town: an integer id and two name variants with plain accessors. It is
 * the element type of ItemCity's town list, so it must stay Serializable for an ItemCity to
 * serialize.
 */
package com.zennerix.daebakcoupon.item;

import java.io.Serializable;

public class ItemTown implements Serializable{
	private int townID;
	private String townNameTaiwan;
	private String townNameChina;
	
	public ItemTown() {
	}
	
	/**
	 * Leaves townID at 0 and townNameTaiwan null.
	 */
	public ItemTown(String townNameChina) {
		super();
		this.townNameChina = townNameChina;
	}


	public String getTownNameTaiwan() {
		return townNameTaiwan;
	}


	public void setTownNameTaiwan(String townNameTaiwan) {
		this.townNameTaiwan = townNameTaiwan;
	}


	public String getTownNameChina() {
		return townNameChina;
	}


	public void setTownNameChina(String townNameChina) {
		this.townNameChina = townNameChina;
	}

	public int getTownID() {
		return townID;
	}

	public void setTownID(int townID) {
		this.townID = townID;
	}
}
