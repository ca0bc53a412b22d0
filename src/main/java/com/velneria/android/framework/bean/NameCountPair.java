/*
 * Public mutable pair of a name and an int count; it has the same shape as LabelCountPair.
 */
package com.velneria.android.framework.bean;

public class NameCountPair{
	public String name = null;
	public int count = 0;
	public NameCountPair(String name, int count){
		this.name = name;
		this.count = count;
	}
}
