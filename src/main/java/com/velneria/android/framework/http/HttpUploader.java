package com.velneria.android.framework.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;

import com.velneria.android.framework.bean.HttpHeader;

/**
 * Holds the upload inputs. Each UploadThread is given its own copy of them when it starts, so a
 * later call does not change a running upload. Every constructor except the no-argument one, and
 * every fileUpload, starts a thread immediately.
 */
public class HttpUploader {
	Map<String, File> files;
	HttpExecutor httpSender;
	String url;
	HttpCallback callback;
	ArrayList<NameValuePair> params;
	List<HttpHeader> paramBeans;
	
	public HttpUploader() {

		// Field initialisers set nothing, so a fresh executor is always made here.
		if(httpSender == null) {
			httpSender = new HttpExecutor();
		}
	}

	/**
	 * @Description Uploads the files and starts right away
	 * @param url
	 * @param files
	 * @param callback
	 */
	public HttpUploader(String url, Map<String, File> files, HttpCallback callback){
		this.url = url;
		this.files = files;
		this.callback = callback;

		if(httpSender == null) {
			httpSender = new HttpExecutor();
		}
		// All fields are assigned before the thread starts, so the thread sees them.
		startUploadThread();
	}

	/**
	 * @Description Uploads the files with extra params and starts right away
	 * @param url 
	 * @param params	set the params except image
	 * @param files		set the images
	 * @param callback  
	 */
	public HttpUploader(String url, ArrayList<NameValuePair> params, Map<String, File> files, HttpCallback callback){
		this.url = url;
		this.params = params;
		this.files = files;
		this.callback = callback;

		if(httpSender == null) {
			httpSender = new HttpExecutor();
		}
		startUploadThread();
	}

	/**
	 * @Description Uploads the files with headers and extra params and starts right away
	 * @param url
	 * @param paramBeans 
	 * @param params	   set the params except image
	 * @param files		   set the images
	 * @param callback
	 */
	public HttpUploader(String url, List<HttpHeader> paramBeans, ArrayList<NameValuePair> params, Map<String, File> files, HttpCallback callback) {
		this.url = url;
		this.paramBeans = paramBeans;
		this.params = params;
		this.files = files;
		this.callback = callback;

		if(httpSender == null) {
			httpSender = new HttpExecutor();
		}
		startUploadThread();
	}

	/**
	 * @Description set files and callback and start the upload
	 * @param url
	 * @param files
	 * @param callback
	 */
	public void fileUpload(String url, Map<String, File> files, HttpCallback callback) {
		// params and paramBeans are cleared, as this call sets neither.
		this.url = url;
		this.params = null;
		this.paramBeans = null;
		this.files = files;
		this.callback = callback;

		// An executor from an earlier call is reused, so repeated uploads share one client.
		if(httpSender == null) {
			httpSender = new HttpExecutor();
		}
		startUploadThread();
	}

	/**
	 * @Description set params and files and callback and start the upload
	 * @param url
	 * @param params
	 * @param files
	 * @param callback
	 */
	public void fileUpload(String url, ArrayList<NameValuePair> params, Map<String, File> files, HttpCallback callback) {
		this.url = url;
		this.paramBeans = null;
		this.params = params;
		this.files = files;
		this.callback = callback;

		if(httpSender == null) {
			httpSender = new HttpExecutor();
		}
		startUploadThread();
	}

	/**
	 * @Description set headers, params, files and callback and start the upload
	 * @param url
	 * @param paramBeans
	 * @param params
	 * @param files
	 * @param callback
	 */
	public void fileUpload(String url, List<HttpHeader> paramBeans, ArrayList<NameValuePair> params, Map<String, File> files, HttpCallback callback){
		this.url = url;
		this.paramBeans = paramBeans;
		this.params = params;
		this.files = files;
		this.callback = callback;

		if(httpSender == null) {
			httpSender = new HttpExecutor();
		}
		startUploadThread();
	}

	/**
	 * @Description start the UploadThread when a callback is set
	 */
	private void startUploadThread() {
		// With a null callback nothing is sent at all.
		if(callback != null) {
			callback.onStart();
			new UploadThread(new HttpUploader(this)).start();
		}
	}

	/**
	 * Copies the current inputs so a started thread keeps its own values.
	 */
	private HttpUploader(HttpUploader source) {
		this.url = source.url;
		this.paramBeans = source.paramBeans;
		this.params = source.params;
		this.files = source.files;
		this.callback = source.callback;
		this.httpSender = source.httpSender;
	}

	/**
	 * Returns the client of this uploader's executor.
	 */
	public HttpClient getHttpClient() {
		return httpSender.getHttpClient();
	}
}
