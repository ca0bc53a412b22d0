/*
 * Runs one HTTP request on its own thread and reports the outcome through an HttpCallback, then
 * tells a RequestCallback that it has finished. The constructors only store whichever inputs the
 * caller supplies, and fields a constructor does not take stay null. When run, requestType picks
 * GET, POST or UPLOAD, and for POST the postMode number picks which stored fields go into the
 * request. A status of 200 leads to onSuccess with the body text, and any other status or an
 * IOException leads to onFailure; endListener.end follows either way.
 */
package com.velneria.android.framework.http;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.util.EntityUtils;

import com.velneria.android.framework.bean.HttpHeader;

public class HttpRequestTask extends Thread{

	/**
	 * May be null; send then creates a default HttpExecutor and keeps it for later sends.
	 */
	private HttpExecutor httpSender;
	private LPHttpConfig.HttpRequestType requestType;
	/**
	 * Used only for POST requests. It must match the constructor used, because each mode reads a
	 * fixed set of fields and any field not stored by that constructor is null.
	 */
	private int postMode;
	private String url;
	private Map<String, File> files;
	private HttpCallback callback;
	private ArrayList<NameValuePair> params;
	private List<HttpHeader> paramBeans;
	private HttpEntity entity;
	private String body;
	private RequestCallback endListener;
	
	/**
	 * The only constructor that stores files, so UPLOAD requests need it; it also stores headers
	 * and params, which UPLOAD sends as well.
	 */
	HttpRequestTask(HttpExecutor httpSender, String url,  LPHttpConfig.HttpRequestType requestType, List<HttpHeader> paramBeans, ArrayList<NameValuePair> params, Map<String, File> files, HttpCallback callback, RequestCallback endListener, int postMode) {
		this.httpSender = httpSender;
		this.url = url;
		this.requestType = requestType;
		this.paramBeans = paramBeans;
		this.params = params;
		this.files = files;
		this.callback = callback;
		this.endListener = endListener;
		this.postMode = postMode;
	}

	HttpRequestTask(HttpExecutor httpSender, String url,  LPHttpConfig.HttpRequestType requestType, List<HttpHeader> paramBeans, String body, HttpCallback callback, RequestCallback endListener, int postMode) {
		this.httpSender = httpSender;
		this.url = url;
		this.requestType = requestType;
		this.paramBeans = paramBeans;
		this.body = body;
		this.callback = callback;
		this.endListener = endListener;
		this.postMode = postMode;
	}

	HttpRequestTask(HttpExecutor httpSender, String url,  LPHttpConfig.HttpRequestType requestType, List<HttpHeader> paramBeans, HttpEntity entity, HttpCallback callback, RequestCallback endListener, int postMode) {
		this.httpSender = httpSender;
		this.url = url;
		this.requestType = requestType;
		this.paramBeans = paramBeans;
		this.entity = entity;
		this.callback = callback;
		this.endListener = endListener;
		this.postMode = postMode;
	}

	HttpRequestTask(HttpExecutor httpSender, String url,  LPHttpConfig.HttpRequestType requestType, List<HttpHeader> paramBeans, ArrayList<NameValuePair> params, HttpCallback callback, RequestCallback endListener, int postMode) {
		this.httpSender = httpSender;
		this.url = url;
		this.requestType = requestType;
		this.paramBeans = paramBeans;
		this.params = params;
		this.callback = callback;
		this.endListener = endListener;
		this.postMode = postMode;
	}

	HttpRequestTask(HttpExecutor httpSender, String url,  LPHttpConfig.HttpRequestType requestType, List<HttpHeader> paramBeans, HttpCallback callback, RequestCallback endListener, int postMode) {
		this.httpSender = httpSender;
		this.url = url;
		this.requestType = requestType;
		this.paramBeans = paramBeans;
		this.callback = callback;
		this.endListener = endListener;
		this.postMode = postMode;
	}

	HttpRequestTask(HttpExecutor httpSender, String url,  LPHttpConfig.HttpRequestType requestType, HttpEntity entity, HttpCallback callback, RequestCallback endListener, int postMode) {
		this.httpSender = httpSender;
		this.url = url;
		this.requestType = requestType;
		this.entity = entity;
		this.callback = callback;
		this.endListener = endListener;
		this.postMode = postMode;
	}

	HttpRequestTask(HttpExecutor httpSender, String url,  LPHttpConfig.HttpRequestType requestType, String body, HttpCallback callback, RequestCallback endListener, int postMode) {
		this.httpSender = httpSender;
		this.url = url;
		this.requestType = requestType;
		this.body = body;
		this.callback = callback;
		this.endListener = endListener;
		this.postMode = postMode;
	}

	HttpRequestTask(HttpExecutor httpSender, String url,  LPHttpConfig.HttpRequestType requestType, ArrayList<NameValuePair> params, HttpCallback callback, RequestCallback endListener, int postMode) {
		this.httpSender = httpSender;
		this.url = url;
		this.requestType = requestType;
		this.params = params;
		this.callback = callback;
		this.endListener = endListener;
		this.postMode = postMode;
	}

	HttpRequestTask(HttpExecutor httpSender, String url, LPHttpConfig.HttpRequestType requestType, HttpCallback callback, RequestCallback endListener, int postMode) {	
		this.httpSender = httpSender;
		this.url = url;
		this.requestType = requestType;
		this.callback = callback;
		this.endListener = endListener;
		this.postMode = postMode;
	}
	
	@Override
	public void run() {
		// Thread.run does nothing here, since no Runnable is given to the Thread constructor.
		super.run();
		processResponse();
		// Called after onSuccess or onFailure has returned, on this worker thread.
		endListener.end();
	}

	private ArrayList<NameValuePair> processResponse() {

		ArrayList<NameValuePair> requestParams = null;
		HttpResponse response;
		// Stays 0 when send throws before any status is read, so a connection failure reaches
		// onFailure as errorNo 0; if reading the body of a 200 response fails, errorNo is 200.
		int code = 0;
		try {
			response = send();
			code = response.getStatusLine().getStatusCode();
			// Only exactly 200 counts as success; a 201 or 204, for example, goes to onFailure
			// with an empty error text.
			if (code == 200) {

				// EntityUtils uses the charset from the response Content-Type when one is given,
				// and falls back to UTF-8 only when none is.
				String contents = EntityUtils.toString(response.getEntity(),
						"UTF-8");
				callback.onSuccess(contents);
			} else {
				callback.onFailure("", code);
			}
		} catch (IOException e) {
			callback.onFailure(e.toString(), code);
		}
		return requestParams;
	}
	

	private HttpResponse send() throws IOException{
		HttpResponse response = null;
		if(httpSender == null){
			httpSender = new HttpExecutor();
		}
		switch (requestType) {
		case GET:
			// GET sends only the url and the headers in paramBeans; params and body are not used
			// by this branch.
			response = httpSender.doHttpGet(url, paramBeans);
			break;
		case POST:
			response = sendPostRequest(postMode, httpSender);
			break;
		case UPLOAD:
			response = httpSender.doImageUpload(url, paramBeans, params, files);
		default:
			break;
		}
		return response;
	}

	// postMode selects which of the stored request fields are posted
	private HttpResponse sendPostRequest(int postMode, HttpExecutor httpSender)
	throws IOException {
		HttpResponse response = null;
		// Mode to fields sent: 0 url only, 1 params, 2 entity, 3 body, 4 params with headers, 5
		// headers with entity, 6 headers with body, 7 headers only.
		switch (postMode) {
		case 0: 
			response = httpSender.doHttpPost(url);
			break;
		case 1: 
			response = httpSender.doHttpPost(url, params);
			break;
		case 2: 
			response = httpSender.doHttpPost(url, entity);
			break;
		case 3: 
			response = httpSender.doHttpPost(url, body);
			break;
		case 4: 
			response = httpSender.doHttpPost(url, params, paramBeans);
			break;
		case 5: 
			response = httpSender.doHttpPost(url, paramBeans, entity);
			break;
		case 6: 
			response = httpSender.doHttpPost(url, paramBeans, body);
			break;
		case 7: 
			response = httpSender.doHttpPost(url, paramBeans);
			break;
		}
		return response;
	} 
}
