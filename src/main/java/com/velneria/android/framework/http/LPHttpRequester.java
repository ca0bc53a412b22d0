/*
 * Asynchronous front end over one shared HttpExecutor. Each get or post overload requires a
 * non-empty URL and a non-null callback, and calls callback.onStart() on the calling thread. It
 * then builds an HttpRequestTask from the arguments, the request type, the callback and a
 * RequestEndCallback, and calls start() on it. Each post overload passes its own int (0 to 7) as
 * the last task argument; both get overloads pass 0. When the URL is null or empty, or the
 * callback is null, the call returns without invoking any callback.
 */
package com.velneria.android.framework.http;

import com.velneria.android.framework.bean.HttpHeader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.impl.client.DefaultHttpClient;

public class LPHttpRequester {
	/**
	 * Created with the requester, so all of its requests share one client, connection pool and
	 * cookie policy.
	 */
	private HttpExecutor engine = new HttpExecutor();
	/**
	 * onStart runs synchronously here, before the task is started.
	 */
	public void post(String url, HttpCallback callback){
		if(url != null && !url.equals("")
				&& callback != null){
			callback.onStart();
			// Tag 0 here matches the get overloads; the request type argument tells POST from GET.
			HttpRequestTask task = new HttpRequestTask(engine, url, LPHttpConfig.HttpRequestType.POST, callback, createCallback(callback, 1), 0);
			task.start(); 
		}
		
	}
	
	public void post(String url, ArrayList<NameValuePair> params, HttpCallback callback){
		if(url != null && !url.equals("")
				&& callback != null){
			callback.onStart(); 
			RequestCallback requestback = createCallback(callback, 1);
			HttpRequestTask task = new HttpRequestTask(engine, url, LPHttpConfig.HttpRequestType.POST, params, callback, requestback, 1);
			task.start(); 
		}
	
	}
	
	/**
	 * A literal null second argument matches several post overloads at once and needs a cast to
	 * compile.
	 */
	public void post(String url, HttpEntity entity, HttpCallback callback){
		if(url != null && !url.equals("")
				&& callback != null){
			callback.onStart();
			RequestCallback requestback = createCallback(callback, 1);
			HttpRequestTask task = new HttpRequestTask(engine, url, LPHttpConfig.HttpRequestType.POST, entity, callback, requestback, 2); 
			task.start(); 
		}
	
	}
	
	public void post(String url, String entity, HttpCallback callback){
		if(url != null && !url.equals("")
				&& callback != null){ 
			callback.onStart();
			RequestCallback requestback = createCallback(callback, 1);
			HttpRequestTask task = new HttpRequestTask(engine, url, LPHttpConfig.HttpRequestType.POST, entity, callback, requestback, 3); 
			task.start();
		}
	
	}
	
	public void post(String url, List<HttpHeader> headers, ArrayList<NameValuePair> params, HttpCallback callback){
		if(url != null && !url.equals("")
				&& callback != null){
			callback.onStart(); 
			RequestCallback requestback = createCallback(callback, 1);
			HttpRequestTask task = new HttpRequestTask(engine, url, LPHttpConfig.HttpRequestType.POST, headers, params, callback, requestback, 4); 
			task.start(); 
		}
	
	}
	
	public void post(String url, List<HttpHeader> headers, HttpEntity entity, HttpCallback callback){
		if(url != null && !url.equals("")
				&& callback != null){
			callback.onStart();
			RequestCallback requestback = createCallback(callback, 1);
			HttpRequestTask task = new HttpRequestTask(engine, url, LPHttpConfig.HttpRequestType.POST, headers, entity, callback, requestback, 5); 
			task.start(); 
		}
	
	}
	
	public void post(String url, List<HttpHeader> headers, String entity, HttpCallback callback){
		if(url != null && !url.equals("")
				&& callback != null){
			callback.onStart(); 
			RequestCallback requestback = createCallback(callback, 1);
			HttpRequestTask task = new HttpRequestTask(engine, url, LPHttpConfig.HttpRequestType.POST, headers, entity, callback, requestback, 6); 
			task.start(); 
		}
	}
	
	public void post(String url, List<HttpHeader> headers, HttpCallback callback){
		if(url != null && !url.equals("")
				&& callback != null){
			callback.onStart(); 
			RequestCallback requestback = createCallback(callback, 1);
			HttpRequestTask task = new HttpRequestTask(engine, url, LPHttpConfig.HttpRequestType.POST, headers, callback, requestback, 7); 
			task.start(); 
		}
	
	}
	
	public void get(String url, HttpCallback callback){
		if(url != null && !url.equals("")
				&& callback != null){
			callback.onStart(); 
			HttpRequestTask task = new HttpRequestTask(engine, url, LPHttpConfig.HttpRequestType.GET, callback, createCallback(callback, 1), 0);
			task.start(); 
		}
	
	}
	
	public void get(String url, List<HttpHeader> headers, HttpCallback callback){
		if(url != null && !url.equals("")
				&& callback != null){
			callback.onStart();
			RequestCallback requestback = createCallback(callback, 1);
			HttpRequestTask task = new HttpRequestTask(engine, url, LPHttpConfig.HttpRequestType.GET, headers, callback, requestback, 0);
			task.start();
		}
	
	}
	
	/**
	 * Returns a new RequestEndCallback bound to the given HttpCallback, whatever int is passed;
	 * every caller passes 1.
	 */
	private RequestCallback createCallback(HttpCallback callback, int requestType){
		return new RequestEndCallback(this, callback);
	}
	
	/**
	 * Exposes the executor's live client, for example to reach its cookie store; changes made
	 * through it apply to every later request from this requester.
	 */
	public DefaultHttpClient getHttpClient(){
		return engine.getHttpClient();
	}
	 
}
