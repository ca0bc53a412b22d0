/*
 * Fetches a notice title by id through a CookieFinalHttp client rather than the shared requester,
 * and posts the parsed MessageObj to the handler under requestCode. The request starts in the
 * constructor, so context must be set before execute builds the client from it.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.goyeah.http.CookieFinalHttp;
import com.velneria.goyeah.model.ApiResponse;
import com.velneria.goyeah.model.MessageObj;
import net.tsz.afinal.http.AjaxParams;

public class NoticeTitleTask extends BaseTask {
	Handler handler;
	private int requestCode;
	private String noticeId;
    public NoticeTitleTask(Context context, Handler handler, int requestCode,  String noticeId) {
    	this.handler = handler;
    	this.requestCode = requestCode;
    	this.context = context;
    	this.noticeId = noticeId;
        execute();
    }
    private void execute() {
    	CookieFinalHttp cookieFinalHttp = new CookieFinalHttp(context);
    	AjaxParams params = new AjaxParams();
		params.put("id", noticeId);
		cookieFinalHttp.get("http://api.example:80/GoYeahClient/notice/getNoticeTitle/" + noticeId, params,
				new NoticeTitleCallback(this));
    }

    @Override
    void handleData(Handler handler, ApiResponse reponse) {
        String returnJSON = reponse.getData();
        MessageObj message = new MessageObj();
        message = JSON.parseObject(returnJSON, MessageObj.class);
        // The notice id is copied from the request onto the parsed object, so the receiver gets it
        // together with the title.
        message.notice_id = noticeId;
        postMessage(handler, message, requestCode);
    }
}
