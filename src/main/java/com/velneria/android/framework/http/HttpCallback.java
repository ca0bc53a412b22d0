package com.velneria.android.framework.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

import com.velneria.android.framework.bean.HttpHeader;
import com.velneria.android.framework.bean.HttpRequestBean;

/**
 * Base class whose hooks do nothing; override only the ones needed. HttpRequestTask calls exactly
 * one of onSuccess or onFailure per request. On failure, error is empty for a non-200 status or
 * holds the exception text, and errorNo is the status or 0.
 */
public class HttpCallback {

    public HttpCallback() {
        super();
    }

    /**
     * @Description Returns the url to request; override it to change the url.
     * @param url
     * @return
     */
    public String onGetUrl(String url) {
        // By default the url is returned unchanged.
        return url;
    }

    /**
     * @Description Called with the response body when a request succeeds.
     * @param text
     */
    public void onSuccess(String text) {
    }

    /**
     * @Description Called when a request fails.
     * @param error
     * @param errorNo
     */
    public void onFailure(String error, int errorNo) {
    }

    public void onStart() {
    }

    public void onStart(String type, String url) {
    }

    public void onStart(String type, List<HttpHeader> paramBeans) {
    }

    public void onStart(String type, ArrayList<NameValuePair> nameValuePairs) {
    }

    public void onStart(String type, List<HttpHeader> paramBeans, ArrayList<NameValuePair> nameValuePairs) {
    }

    public void onStart(String type, List<HttpHeader> paramBeans, String body) {
    }

    public void onEnd() {
    }

    /**
     * By default the same bean is returned.
     */
    public HttpRequestBean onEnd(HttpRequestBean requestBean){
		return requestBean;
	}
}
