/*
 * Sends either an image or a web page to a WeChat chat through the WeChat SDK, chosen by the
 * shareType given to the constructor. The constructor creates and registers the API, and sharing()
 * builds the message and request and sends them in one call. No result callback is handled here.
 */
package com.velneria.goyeah.other;

import android.content.Context;
import android.graphics.Bitmap;

import com.velneria.android.framework.util.ImageUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 
 * 微信聊天分享
 * 
 */
public class WeChatSessionShare {
	
	/**
	 * Values for shareType; WeChatTimelineShare reuses them.
	 */
	public static final int SHARE_TYPE_IMAGE = 0;
	public static final int SHARE_TYPE_WEBPAGE = 1;
	

	private Context context;
	private String appId, url, title, description;
	private int shareType;

	private IWXAPI wxApi;
	private Bitmap thumb;

	public WeChatSessionShare(Context context, String appId, String url, String title, String description,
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
		WXMediaMessage msg = null;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		switch (shareType) {
		// Image mode sends the full bitmap as the image and a copy scaled to 80 by 120 pixels as
		// the thumbnail, regardless of aspect ratio, so a 400 by 400 bitmap becomes 80 by 120.
		// thumb must be non-null here, and the title and description are not set.
		case SHARE_TYPE_IMAGE:
			WXImageObject imgObj = new WXImageObject(thumb);
			msg = new WXMediaMessage(webpage);
			msg.mediaObject = imgObj;
			msg.thumbData = ImageUtils.BitmapToByte(Bitmap.createScaledBitmap(thumb, 80, 120, false),false);
			break;
		case SHARE_TYPE_WEBPAGE:
			msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = description;
			// In web page mode the thumbnail is optional and is sent at its full size.
			if (thumb != null) {
				msg.thumbData = ImageUtils.BitmapToByte(thumb,false);
			}

			break;
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		req.transaction = "wx_sharing";
		wxApi.sendReq(req);
	}

}
