/*
 * Performs one upload on a worker thread from the inputs held by the given HttpUploader. The url,
 * headers, params and files go through doImageUpload. Status 200 leads to onSuccess with the body
 * text, while other statuses or an IOException lead to onFailure, with errorNo 0 if no status was
 * read. onEnd is called after either outcome.
 */
package com.velneria.android.framework.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

class UploadThread extends Thread{
	final HttpUploader httpUploader;
	UploadThread(HttpUploader httpUploader) {
		this.httpUploader = httpUploader;
	}

	@Override
	public void run() {
		int code = 0;
		HttpResponse response;
		try {
			response = httpUploader.httpSender.doImageUpload(httpUploader.url, httpUploader.paramBeans, httpUploader.params, httpUploader.files);
			code = response.getStatusLine().getStatusCode();
			if(code == 200) {

				String contents = EntityUtils.toString(response.getEntity(), "UTF-8");
				httpUploader.callback.onSuccess(contents);
			} else {
				httpUploader.callback.onFailure("", code);
			}
		} catch (IOException e) {
			httpUploader.callback.onFailure(e.toString(), code);
		}	
		httpUploader.callback.onEnd();
	}
}
