/*
 * Posts to a comment list endpoint built from a base URL and an id, and delivers the result as an
 * EventList. Construction fires the request immediately. CommentListCallback routes the body back
 * through parseResponse, and handleData combines the response message, used as the title, with the
 * parsed data array.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.goyeah.model.ApiResponse;
import com.velneria.goyeah.model.EventItem;
import com.velneria.goyeah.model.EventList;
import com.velneria.goyeah.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentListTask extends BaseTask {
    Handler handler;

    private String id;
    private String baseUrl;
    private int requestCode;

    public CommentListTask(Context context, String baseUrl, Handler handler, int requestCode,
            String id) {
        this.handler = handler;
        this.requestCode = requestCode;
        this.context = context;
        this.baseUrl = baseUrl;
        this.id = id;
        execute();
    }

    private void execute() {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        DebugLog.D("地址" + baseUrl + "/" + id);
        // The id goes both in the path and as a form field: with baseUrl "B" and id "42", the post
        // goes to "B/42" with body id=42.
        getRequesterWithCookies().post(baseUrl + "/" + id, params, new CommentListCallback(this));
    }

    @Override
    void handleData(Handler handler, ApiResponse response) {
        String title = response.getMessage();
        String returnJSON = response.getData();

        EventList eList = new EventList();
        eList.setTitle(title);
        List<EventItem> eventItemList = JSON.parseArray(returnJSON, EventItem.class);
        eList.setEventList(eventItemList);
        postMessage(handler, eList, requestCode);
    }
}
