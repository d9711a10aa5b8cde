/*
 * Wraps a single selectArea string behind a getter and setter; the value is null until it is set.
 */
package com.gallebex.house.model;

public class FindAreaData {
	private String selectArea;

	public String getSelectArea() {
		return selectArea;
	}

	public void setSelectArea(String selectArea) {
		this.selectArea = selectArea;
	}

	
}
