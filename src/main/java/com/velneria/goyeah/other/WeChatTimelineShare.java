/*
 * Sends an image or a web page to the WeChat timeline, using the SHARE_TYPE constants of
 * WeChatSessionShare to pick the message form. The constructor creates and registers the API, and
 * sharing() builds the message and request and sends them at once.
 */
package com.velneria.goyeah.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.velneria.android.framework.util.ImageUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 
 * 微信朋友圈分享
 * 
 */
public class WeChatTimelineShare {

	private Context context;
	private String appId, url, title, description;
	private int shareType;
	private IWXAPI wxApi;
	private Bitmap thumb;

	public WeChatTimelineShare(Context context, String appId,String url, String title, String description,
			Bitmap thumb,int shareType) {
		this.context = context;
		this.appId = appId;
		this.url = url;
		this.title = title;
		this.description = description;
		this.thumb = thumb;
		this.shareType = shareType;
		initApi();
	}

	private void initApi() {
		wxApi = WXAPIFactory.createWXAPI(context, appId, false);
		wxApi.registerApp(appId);
	}

	public void sharing() {
		WXWebpageObject webpage;
		WXMediaMessage msg = null;
		SendMessageToWX.Req req = null;
		switch (shareType) {
		// Image mode sends the bitmap with no thumbnail, title or description.
		case WeChatSessionShare.SHARE_TYPE_IMAGE:
			Log.d("goyeah", "thumb:"+thumb);
			WXImageObject imgObj = new WXImageObject(thumb);
			msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			break;
		case WeChatSessionShare.SHARE_TYPE_WEBPAGE:
			webpage = new WXWebpageObject();
			webpage.webpageUrl = this.url;
			msg = new WXMediaMessage(webpage);
			// The thumbnail is optional and is sent unscaled.
			if (thumb != null) {
				msg.thumbData = ImageUtils.BitmapToByte(thumb, false);
			}
			msg.title = title;
			msg.description = description;
			req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			break;
		}

		// Both cases set req, and this scene sends it to the timeline rather than to a chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		req.transaction = "friends_sharing";
		wxApi.sendReq(req);
	}

	/**
	 * Appends the current millisecond time to type, so "img" at time 42 gives "img42"; a null type
	 * yields the time alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
