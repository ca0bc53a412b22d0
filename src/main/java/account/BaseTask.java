/*
 * Base for the account request tasks. A subclass stores its handler and context and fires a
 * request through a lazily created requester, and its callback passes the raw reply to
 * parseResponse. The reply becomes an ApiResponse, and dispatchResponse turns its code into a
 * Handler message: 200 goes to the subclass's handleData, listed error codes post WHAT_ERROR with
 * a text, and 304 posts WHAT_NOT_MODIFIED. getRequesterWithCookies first copies cookies kept by
 * CookiePersistence into the requester's store, so context must be set before it runs.
 */
package account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.velneria.android.framework.bean.HttpHeader;
import com.velneria.android.framework.http.HttpUploader;
import com.velneria.android.framework.http.LPHttpRequester;
import com.velneria.goyeah.GoYeahApplication;
import com.velneria.goyeah.model.ApiResponse;
import com.velneria.goyeah.model.CookieKeyValue;
import com.velneria.goyeah.model.MyCookieKeyValues;
import com.velneria.goyeah.model.SimpleCookie;
import com.velneria.goyeah.util.AppPreferences;
import com.velneria.goyeah.util.CookiePersistence;

import java.util.ArrayList;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.AbstractHttpClient;

public abstract class BaseTask {
	/**
	 * Results are posted under the what each subclass was given, so a caller that also passes 0,
	 * -1 or -2 cannot tell a result from these status messages.
	 */
	public static final int WHAT_SUCCESS = 0;		          //成功获取数据
	public static final int WHAT_ERROR = -1;		          //出错处理
	public static final int WHAT_NOT_MODIFIED =-2;		      //304
	
	/**
	 * Created on first use and then reused, so getRequester and getRequesterWithCookies hand out
	 * the same instance, and its cookie store carries over between calls.
	 */
	protected LPHttpRequester requester;                      //http请求器
	protected HttpUploader syncRequester;
    protected Context context;
	/**
	 * 发送what为WHAT_SUCCESS的空消息
	 */
	protected void sendSuccess(Handler mHandler) {
		mHandler.sendEmptyMessage(WHAT_SUCCESS);
	}
	
	/**
	 * 发生错误 async
	 */
	protected void sendFailure(Handler mHandler, String reason) {
		// Callers in these files pass a null reason, so the handler's WHAT_ERROR branch must
		// accept a null obj as well as the texts posted by dispatchResponse.
		Message msg = mHandler.obtainMessage();
		msg.obj = reason;
		msg.what = WHAT_ERROR;
		mHandler.sendMessage(msg);
	}

	/**
	 * 处理从服务端返回的json字符串 字符串转ApiResponse对象
	 */
	protected void parseResponse(Handler mHandler, String jsonString) {
		// A null result posts WHAT_ERROR with no reason; an exception thrown by parseObject on
		// malformed text is not caught here and reaches the calling callback.
		ApiResponse resp = JSON.parseObject(jsonString, ApiResponse.class);
		if (resp == null) {
			sendFailure(mHandler, null);
		} else {
			dispatchResponse(mHandler, resp);
		}
	}
	
	/**
	 * 根据从服务端返回的ApiResponse将处理结果 发送到handler
	 */
	protected void dispatchResponse(Handler mHandler, ApiResponse resp) {
		// Codes 201 to 206 all post the same text, and 213 and 300 share a text; any code not
		// listed falls to default and posts nothing, so the handler gets no reply for it.
		switch (resp.getCode()) {
		case 200:
			handleData(mHandler, resp);
			break;
		case 201:

			postMessage(mHandler, "网络异常", WHAT_ERROR);
			break;
		case 202:
			postMessage(mHandler, "网络异常", WHAT_ERROR);
			break;
		case 203:
			postMessage(mHandler, "网络异常", WHAT_ERROR);
			break;
		case 204:
			postMessage(mHandler, "网络异常", WHAT_ERROR);
			break;
		case 205:
			postMessage(mHandler, "网络异常", WHAT_ERROR);
			break;
		case 206:
			postMessage(mHandler, "网络异常", WHAT_ERROR);
			break;
		case 213:
			postMessage(mHandler, "产品已下架", WHAT_ERROR);
			break;
		case 214:
			postMessage(mHandler, "手机格式不正确", WHAT_ERROR);
			break;
		case 215:
			postMessage(mHandler, "验证码错误", WHAT_ERROR);
			break;
		case 216:
			postMessage(mHandler, "此手机号码已绑定", WHAT_ERROR);
			break;
		case 300:
			postMessage(mHandler, "产品已下架", WHAT_ERROR);

			break;
		case 304:
			postMessage(mHandler, null, WHAT_NOT_MODIFIED);
			break;
		case 900:
			postMessage(mHandler, "服务器暂时关闭,请稍后登陆!", WHAT_ERROR);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 处理code为200的响应
	 */
	abstract void handleData(Handler mHandler, ApiResponse resp);
	
	/**
	 * 发送带参数的消息
	 */
	protected void postMessage(Handler mHandler, Object data, int what) {
		// Unlike sendFailure, the what comes from the caller, so subclasses can post their result
		// under the value they were constructed with.
		Message msg = mHandler.obtainMessage();
		msg.obj = data;
		msg.what = what;
		mHandler.sendMessage(msg);
	}
	
	/**
     * 获取自建的HTTP请求器
     */
    protected LPHttpRequester getRequester() {
        if (requester == null) {
            requester = new LPHttpRequester();
        }
        return requester;
    }
    
    protected LPHttpRequester getRequesterWithCookies() {
        if (requester == null) {
            requester = new LPHttpRequester();
        }
        // The cast assumes the client is an AbstractHttpClient. Saved cookies are re-read from
        // CookiePersistence and added on every call.
        CookieStore cookieStore = ((AbstractHttpClient) requester.getHttpClient()).getCookieStore();
        syncCookies(cookieStore);
        return requester;
    }

	/**
	 * 获取HttpUploader请求器，不存在时创建
	 */
	protected HttpUploader getSyncRequester() {
		if (syncRequester == null) {
			syncRequester = new HttpUploader();
		}
		return syncRequester;
	} 
	
	/**
	 * 把本地保存的cookie加入请求器的cookieStore
	 */
	private void syncCookies(CookieStore cookieStore){
		CookiePersistence cache = new CookiePersistence(context);
	    MyCookieKeyValues oauth = cache.readOauth();
	    // Returns without touching the store when nothing is saved or the list is empty; otherwise
	    // each saved name, value, domain and path becomes a SimpleCookie.
	    if(oauth==null||oauth.getCk()==null||oauth.getCk().size()<=0){
	    	return;
	    }
	    for (int i = 0; i < oauth.getCk().size(); i++) {
	    	SimpleCookie cookie = new SimpleCookie();
	        cookie.setName(((CookieKeyValue) oauth.getCk().get(i)).getName());
	        cookie.setValue(((CookieKeyValue) oauth.getCk().get(i)).getValue());
	        cookie.setDomain(((CookieKeyValue) oauth.getCk().get(i)).getDomain());
	        cookie.setPath(((CookieKeyValue) oauth.getCk().get(i)).getPath());
	        cookieStore.addCookie(cookie);
	    }
	}
	
	/**
     * 从活动获取activity的上下文
     */
    protected void setContext(Context context) {
		this.context = context;
		
	}
    
    /**
     * Builds three headers: the token stored under USER_TOKEN, PLATFORM fixed at "1", and the
     * app's version code.
     */
    protected ArrayList<HttpHeader> buildCommonParams(Context context) {
        ArrayList<HttpHeader> params = new ArrayList<HttpHeader>();
        params.add(new HttpHeader("ACCESS_TOKEN", AppPreferences.getInstance(context)
        		.getString("USER_TOKEN")));
        params.add(new HttpHeader("PLATFORM", "1"));
        params.add(new HttpHeader("VERSION",GoYeahApplication.versionCode()));
        return params;
    }
	
}
