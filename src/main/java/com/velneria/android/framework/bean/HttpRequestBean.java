/*
 * Carries one HTTP request's URL, optional headers and a body given as a string or form pairs,
 * plus an int tag, an HttpEntityType and a prepared HttpEntity. Each constructor sets the URL and
 * the tag and one or two of the header and body fields, leaving the others null. The entity type
 * and the HttpEntity are set only through setters. Nothing here checks that the tag, the type and
 * the filled fields agree.
 */
package com.velneria.android.framework.bean;

import com.velneria.android.framework.http.LPHttpConfig.HttpEntityType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

public class HttpRequestBean {

    /**
     * Int tag stored by every non-default constructor and returned as given; no range is enforced.
     */
    private int constructType;
    private String url;
    private String stringEntity;
    /**
     * No constructor sets this, so it stays null until setType is called.
     */
    private HttpEntityType type;
    private List<HttpHeader> headers;
    private ArrayList<NameValuePair> nameValuePairs;
	/**
	 * Reached only through setmHttpEntitys and getmHttpEntitys.
	 */
	private HttpEntity httpEntity;

    /**
     * Leaves all references null and constructType at 0.
     */
    public HttpRequestBean(){

    }

    public HttpRequestBean(String url, int type){
        this.url = url;
        this.constructType = type;
    }

    /**
     * With a literal null second argument, this overload and the two list overloads below are
     * ambiguous, so such a call needs a cast.
     */
    public HttpRequestBean(String url, String stringEntity, int type){
        this.url = url;
        this.stringEntity = stringEntity;
        this.constructType = type;
    }

    public HttpRequestBean(String url, List<HttpHeader> headers, int type){
        this.url = url;
        this.headers = headers;
        this.constructType = type;
    }

    public HttpRequestBean(String url, ArrayList<NameValuePair> nameValuePairs, int type){
        this.url = url;
        this.nameValuePairs = nameValuePairs;
        this.constructType = type;
    }

    public HttpRequestBean(String url, List<HttpHeader> headers, String stringEntity, int type){
        this.url = url;
        this.headers = headers;
        this.stringEntity = stringEntity;
        this.constructType = type;
    }

    public HttpRequestBean(String url, List<HttpHeader> headers, ArrayList<NameValuePair> nameValuePairs, int type){
        this.url = url;
        this.headers = headers;
        this.nameValuePairs = nameValuePairs;
        this.constructType = type;
    }

    public int getConstructType() {
        return constructType;
    }

    public void setConstructType(int constructType) {
        this.constructType = constructType;
    }

    public HttpEntityType getType() {
        return type;
    }

    public void setType(HttpEntityType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStringEntity() {
        return stringEntity;
    }

    public void setStringEntity(String stringEntity) {
        this.stringEntity = stringEntity;
    }

    /**
     * The list reference is stored and returned as is, so later changes by the caller show
     * through.
     */
    public List<HttpHeader> getmLPHttpHeaders() {
        return headers;
    }

    public void setmLPHttpHeaders(List<HttpHeader> headers) {
        this.headers = headers;
    }

    public ArrayList<NameValuePair> getmNameValuePairs() {
        return nameValuePairs;
    }

    public void setmNameValuePairs(ArrayList<NameValuePair> nameValuePairs) {
        this.nameValuePairs = nameValuePairs;
    }

	public HttpEntity getmHttpEntitys() {
		return httpEntity;
	}

	public void setmHttpEntitys(HttpEntity httpEntity) {
		this.httpEntity = httpEntity;
	}
}
