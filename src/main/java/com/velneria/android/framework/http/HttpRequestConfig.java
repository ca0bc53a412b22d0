/*
 * Mutable description of one request: its URL and its request type (GET, POST or UPLOAD from
 * LPHttpConfig). It also holds headers, an int postType and the possible bodies: form pairs, a
 * prepared entity, a string or a map of files. The single constructor stores every argument as
 * given, and setters replace fields one at a time. Nothing checks that the request type matches
 * which body fields are set. The files map has the shape that HttpExecutor's map-based
 * doImageUpload takes, where each key becomes a part name.
 */
package com.velneria.android.framework.http;

import com.velneria.android.framework.bean.HttpHeader;
import com.velneria.android.framework.http.LPHttpConfig.HttpRequestType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public class HttpRequestConfig {
	private String url;
	private List<HttpHeader> headers;
	private HttpEntity entity;
	private String stringEntity;
	private ArrayList<NameValuePair> nameValuePairs;
	private HttpRequestType requestType;
	private Map<String, File> files ;
    /**
     * Stored and returned as given; no range is enforced here.
     */
    private int postType;
	
	/**
	 * List and map references are kept rather than copied, so later changes by the caller show
	 * through.
	 */
	public HttpRequestConfig(String url, HttpRequestType type,
			ArrayList<NameValuePair> nameValuePairs, List<HttpHeader> headers,
			HttpEntity entity, String stringEntity, Map<String, File> files, int postType) {
		super();
		this.url = url;
		this.requestType = type; 
		this.nameValuePairs = nameValuePairs;
		this.headers = headers;
		this.entity = entity;
		this.stringEntity = stringEntity;
		this.files = files;
		this.postType = postType;
	}
	
	 
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public HttpRequestType getHttpRequestType() {
		return requestType; 
	}
	public void setHttpRequestType(HttpRequestType type) {
		this.requestType = type;
	}
	public ArrayList<NameValuePair> getmNameValuePairs() {
		return nameValuePairs;
	}
	public void setmNameValuePairs(ArrayList<NameValuePair> nameValuePairs) {
		this.nameValuePairs = nameValuePairs;
	}
	public List<HttpHeader> getHeaders() {
		return headers;
	}
	public void setHeaders(List<HttpHeader> headers) {
		this.headers = headers;
	}
	public HttpEntity getmHttpEntity() {
		return entity;
	}
	public void setmHttpEntity(HttpEntity entity) {
		this.entity = entity;
	}
	public String getStringEntity() {
		return stringEntity;
	}
	public void setStringEntity(String stringEntity) {
		this.stringEntity = stringEntity;
	}
	public Map<String, File> getFiles() {
		return files;
	}
	public void setFiles(Map<String, File> files) {
		this.files = files;
	}


	public int getPostType() {
		return postType;
	}


	public void setPostType(int postType) {
		this.postType = postType;
	}
	
	
	
	 
}
