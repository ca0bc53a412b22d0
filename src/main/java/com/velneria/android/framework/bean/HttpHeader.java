/*
 * Mutable name/value pair for one HTTP header; HttpExecutor leaves out any pair whose value is
 * empty.
 */
package com.velneria.android.framework.bean;

public class HttpHeader{
	public String name;
	public String value; 
	public HttpHeader(String name, String value){
		this.name = name;
		this.value = value; 
	}
}
