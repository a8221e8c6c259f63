/*
 * Plain holder pairing a list of arbitrary objects with a string value and an int code.
 */
package com.dornenex.juyixia.widget.popup;

import java.util.ArrayList;

public class PopupObject {

	/**
	 * Starts as an empty list; setArrayList replaces the reference instead of copying items into
	 * it.
	 */
	private ArrayList<Object> data= new ArrayList<Object>();
	private String value;
	private int what;

	public ArrayList<Object> getArrayList() {
		return data;
	}

	public String getValue() {
		return value;
	}

	public int getWhat() {
		return what;
	}

	public void setArrayList(ArrayList<Object> arrayList) {
		this.data = arrayList;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setWhat(int what) {
		this.what = what;
	}
}
