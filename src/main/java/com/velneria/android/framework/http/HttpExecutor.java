/*
 * Sends GET, POST and multipart upload requests synchronously over one DefaultHttpClient built in
 * the constructor. Each public do* method builds an HttpGet or HttpPost through createGet or
 * createPost, which add only headers with a non-empty value. It then attaches an optional body and
 * passes the request to executeRequest, which returns the raw HttpResponse. The client pools
 * connections in a ThreadSafeClientConnManager, registers http on port 80 and https on 443, does
 * not follow redirects and takes its timeouts from LPHttpConfig. close() shuts the pool down and
 * keeps the client field.
 */
package com.velneria.android.framework.http;

import com.velneria.android.framework.bean.HttpHeader;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpExecutor {
	/**
	 * Shared by every request on this instance and assigned once, in the constructor.
	 */
	@SuppressWarnings("deprecation")
	private DefaultHttpClient client = null;
	@SuppressWarnings("deprecation")
	private DefaultHttpClient syncClient = null;

	/**
	 * The cookie policy is set on the client's params, so it holds for every later request through
	 * this client.
	 */
	@SuppressWarnings("deprecation")
	public HttpExecutor() {
		client = createHttpClient();
		HttpClientParams.setCookiePolicy(client.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
	}

	/**
	 * Closes expired pooled connections, then shuts the connection manager down; client is not set
	 * to null.
	 */
	public void close() {
		if (client != null) {
			client.getConnectionManager().closeExpiredConnections();
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * A literal null second argument matches several overloads below and needs a cast to compile.
	 */
	public HttpResponse doHttpPost(String target) throws IOException {
		return executeRequest(createPost(target)); 
	}
	
	public HttpResponse doHttpPost(String target, ArrayList<NameValuePair> postData) throws IOException {
		HttpPost httppost = createPost(target); 
		if(postData != null && postData != null){
			// Pairs are URL-encoded as UTF-8 form data; for example, a=1 and b=x y become
			// a=1&b=x+y.
			httppost.setEntity(new UrlEncodedFormEntity(postData, "UTF-8")); 
		}
		return executeRequest(httppost);
	}
	
	public HttpResponse doHttpPost(String target, List<HttpHeader> headers) throws IOException {
		return executeRequest(createPost(target,  headers));
	}
	
	/**
	 * A null string sends no entity; otherwise the text goes out as a UTF-8 StringEntity with a
	 * text/plain content type.
	 */
	public HttpResponse doHttpPost(String target, String postData) throws IOException {
		HttpPost httppost = createPost(target); 
		if(postData != null){ 
			httppost.setEntity(new StringEntity(postData, "UTF-8"));
		}
		return executeRequest(httppost);
	}
	
	public HttpResponse doHttpPost(String target, ArrayList<NameValuePair> postData, List<HttpHeader> headers) throws IOException {
		HttpPost httppost = createPost(target,  headers); 
		if(postData != null){
			httppost.setEntity(new UrlEncodedFormEntity(postData, "UTF-8")); 
		}
		return executeRequest(httppost);
	}
	
	/**
	 * Has the same effect as the (target, headers, String postData) overload; only the argument
	 * order differs.
	 */
	public HttpResponse doHttpPost(String target, String postData, List<HttpHeader> headers) throws IOException {
		HttpPost httppost = createPost(target,  headers); 
		if(postData != null){
			httppost.setEntity(new StringEntity(postData, "UTF-8"));
		}
		return executeRequest(httppost);
	}
	
	/**
	 * The entity is attached as given, so its content type and encoding are whatever the caller
	 * built.
	 */
	public HttpResponse doHttpPost(String target, HttpEntity postData) throws IOException {
		HttpPost httppost = createPost(target); 
		if(postData != null){
			httppost.setEntity(postData); 
		}
		return executeRequest(httppost);
	}
	
	public HttpResponse doHttpPost(String target, List<HttpHeader> headers, HttpEntity postData) throws IOException {
		HttpPost httppost = createPost(target,  headers); 
		if(postData != null){ 
			httppost.setEntity(postData);
		}
		return executeRequest(httppost);
	}
	
	public HttpResponse doHttpPost(String target, List<HttpHeader> headers, String postData) throws IOException {
		HttpPost httppost = createPost(target,  headers); 
		if(postData != null){
			httppost.setEntity(new StringEntity(postData, "UTF-8"));
		}
		return executeRequest(httppost);
	}
	
	public HttpResponse doHttpGet(String target) throws IOException {
		HttpRequestBase request = createGet(target);
		return executeRequest(request);
	}
	
	public HttpResponse doHttpGet(String target, List<HttpHeader> headers) throws IOException {
		HttpRequestBase request = createGet(target,  headers);
		return executeRequest(request);
	}
	 
	/**
	 * Text params are added first, each as a UTF-8 StringBody. Then every existing file is added
	 * under the same part name fileName, so several files arrive as repeated parts with one name.
	 * Null or non-existent files are skipped without error, and the multipart entity is set even
	 * when nothing was added.
	 */
	public HttpResponse doImageUpload(String target, List<HttpHeader> headers, ArrayList<NameValuePair> params, String fileName, File[] files)
			throws IOException {
		HttpPost httppost = createPost(target,  headers); 
		org.apache.http.entity.mime.MultipartEntity reqEntity = new org.apache.http.entity.mime.MultipartEntity();
		if(params != null){
			for (NameValuePair pair : params) {
				reqEntity.addPart(pair.getName(), new StringBody(pair.getValue(), Charset.forName("UTF-8")));
			}
		}
		if(files != null){
			for (File file : files) {
				if(file != null && file.exists()){
					reqEntity.addPart(fileName, new FileBody(file));
				}
			}
		}
	  
		httppost.setEntity(reqEntity);  
		return executeRequest(httppost);
	}
	
	/**
	 * Each file's part name is its map key; parts follow the map's key order. A null text value is sent
	 * as an empty part.
	 */
	public HttpResponse doImageUpload(String target, List<HttpHeader> headers, ArrayList<NameValuePair> params, Map<String, File> files)
			throws IOException {
		HttpPost httppost = createPost(target,  headers); 
		org.apache.http.entity.mime.MultipartEntity reqEntity = new org.apache.http.entity.mime.MultipartEntity();
		if(params != null){
			for (NameValuePair pair : params) {
				reqEntity.addPart(pair.getName(), new StringBody(pair.getValue() == null ? "" : pair.getValue(), Charset.forName("UTF-8")));
			}
		}
		if(files != null){
			// With a LinkedHashMap the parts keep insertion order; with a HashMap the order is
			// unspecified.
			Set<String> keys = files.keySet(); 
			for (String key : keys) {
				File file = files.get(key);
				// Null or missing files are skipped without error, so fewer file parts than map
				// entries can be sent.
				if(file != null && file.exists()){
					reqEntity.addPart(key, new FileBody(file));
				}
			}
		}
	  
		httppost.setEntity(reqEntity);  
		return executeRequest(httppost);
	}

	/**
	 * Returns null only when client is null, and the constructor never leaves it null. Expired
	 * connections are closed first so that a lapsed keep-alive connection is not reused. A fresh
	 * SyncBasicHttpContext per call keeps context attributes apart between concurrent calls.
	 * IOExceptions propagate. The response entity is not consumed here, so the caller must consume
	 * it to free the pooled connection.
	 */
	@SuppressWarnings("deprecation")
	private HttpResponse executeRequest(HttpRequestBase request)
			throws IOException{
		HttpResponse response = null;
		if (client != null) {
			client.getConnectionManager().closeExpiredConnections();
			HttpContext localContext = new SyncBasicHttpContext(new BasicHttpContext());
			response = client.execute(request, localContext);
		}
		return response;
	}

	private HttpGet createGet(String url) {
		return new HttpGet(url);
	}

	/**
	 * Headers whose value equals "" are left out. Every other header is appended with addHeader,
	 * so repeated names are all sent. A null or empty list yields a bare GET.
	 */
	private HttpGet createGet(String url, List<HttpHeader> headers) {
		HttpGet httpget = new HttpGet(url);
		if(headers != null && headers.size() > 0){
			for (int i = 0; i < headers.size(); i++) {
				HttpHeader header = headers.get(i);
				if(!"".equals(header.value))
					httpget.addHeader(header.name, header.value);
			}
			return httpget;
		}
		return httpget;
	}

	/**
	 * Applies the same header filtering as createGet to a POST.
	 */
	private HttpPost createPost(String url, List<HttpHeader> headers) {
		HttpPost httppost = new HttpPost(url);
		if(headers != null && headers.size() > 0){
			for (int i = 0; i < headers.size(); i++) {
				HttpHeader header = headers.get(i);
				if(!"".equals(header.value))
					httppost.addHeader(header.name, header.value);
			}
			return httppost;
		}
		return httppost;
	}

	private HttpPost createPost(String url) {
		HttpPost httppost = new HttpPost(url);
		return httppost;
	}
	/**
	 * Only http on 80 and https on 443 are registered. Redirects are off, so a 3xx status comes
	 * back to the caller as the response instead of being followed.
	 */
	@SuppressWarnings("deprecation")
	private static DefaultHttpClient createHttpClient() {

		SchemeRegistry supportedSchemes = new SchemeRegistry();
		supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		HttpParams httpParams = createHttpParams(); 
		HttpClientParams.setRedirecting(httpParams, false);
		
		ClientConnectionManager clientConnManager = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
		
		
		DefaultHttpClient httpclient = new DefaultHttpClient(clientConnManager, httpParams); 
		return httpclient; 
	}
	/**
	 * Stale checking is off, which saves a check before each reuse, so a connection the server
	 * already closed can fail on its first use. closeExpiredConnections in executeRequest is the
	 * only pruning done here. Timeouts are read from LPHttpConfig when the client is built, by
	 * default 20000 ms to connect and 40000 ms between reads, so later changes to those fields
	 * leave an existing executor unchanged. Socket buffers are 2048 bytes.
	 */
	private static HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setConnectionTimeout(params, LPHttpConfig.connectTimeout);
		HttpConnectionParams.setSoTimeout(params, LPHttpConfig.socketTimeout);
		HttpConnectionParams.setSocketBufferSize(params, 2048);
		return params;
	}

	/**
	 * Returns the live shared client, so changes made by callers affect every later request on
	 * this executor.
	 */
	public DefaultHttpClient getHttpClient() {
		return client;
	}

}
