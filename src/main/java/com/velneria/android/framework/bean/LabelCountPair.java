/*
 * Public mutable pair of a label and an int count, defaulting to null and 0.
 */
package com.velneria.android.framework.bean;

public class LabelCountPair{
	public String name = null;
	public int count = 0;
	public LabelCountPair(String name, int count){
		this.name = name;
		this.count = count;
	}
}
