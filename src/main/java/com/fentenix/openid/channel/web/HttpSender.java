/*
 * Posts a JSON body to one configured service host and returns the response text. request builds
 * the URL from that host and the path. When a proxy address is given, it posts to the proxy
 * instead and sends the real host and port in the x-online-host header. postJson performs the POST
 * with 30-second connect and read timeouts and returns the body only for status 200. The client,
 * post and response fields are overwritten on every call, so an instance handles one request at a
 * time.
 */
package com.fentenix.openid.channel.web;

import android.text.TextUtils;
import android.util.Log;

import com.fentenix.openid.service.network.Http;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpSender {

	private static final String TAG = HttpSender.class.getSimpleName();
	private HttpClient client = null;
	private HttpPost post = null;
	private HttpResponse response = null;

	private String postJson(String url, String json, String headHost) {
		String result = null;
		Log.d(TAG, "url:" + url);

		post = new HttpPost(url);

		HttpParams httpParameters = new BasicHttpParams();
		httpParameters.setParameter("charset", "UTF-8");
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30000);
		client = new DefaultHttpClient(httpParameters);
		try {
			if (headHost != null && headHost.length() > 0) {
				post.addHeader("x-online-host", headHost);
			}
			post.addHeader("Content-Type", "application/json");
			post.addHeader("charset", "UTF-8");
			post.setEntity(new StringEntity(json.toString(), "UTF-8"));
			response = client.execute(post);
			// Any status other than 200 leaves the result null, which request treats the same as
			// having no response.
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			// Every failure, including a timeout, is rethrown unchecked; request catches it and
			// returns null.
			throw new RuntimeException(e);
		}
		return result;
	}

	public final String request(String path, String body,
			Http.ProxyAddress proxyAddress) throws IOException {

		String host = "http://service.example:9999/";

		if (path.equalsIgnoreCase("oneclickpay")) {
			// 两类请求使用同一个服务地址
		}

		URI uri;
		try {
			uri = new URI(host);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return null;
		}

		String baseUrl;

		String hostAddress;

		if (proxyAddress == null) {

			baseUrl = host;
			hostAddress = null;

		} else {
			// 通过代理访问时,真实的服务地址放到x-online-host头中
			baseUrl = "http://" + proxyAddress.getHost() + uri.getPath();
			hostAddress = uri.getHost() + ":" + uri.getPort();
		}

		String url = baseUrl + path;

		// A URL without a scheme separator, or one that does not start with http, throws
		// IllegalArgumentException, which request does not catch.
		if (url.indexOf("://") == -1) {
			throw new IllegalArgumentException(url
					+ " is not an right http url,no '://'");
		}
		if (!url.startsWith("http")) {
			throw new IllegalArgumentException(url
					+ " is not an right http url,no \"http\"");
		}
		try {
			String postResponse = this.postJson(baseUrl + path, body, hostAddress);
			// A null or empty body and any exception from postJson both end in null, so callers
			// have a single failure value to check.
			if (!TextUtils.isEmpty(postResponse)) {
				return postResponse;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
