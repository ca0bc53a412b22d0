/*
 * Fetches the data for one home page item by id and posts it to the handler as a FirstImage under
 * requestCode. The constructor starts the post immediately, and InfoPageCallback carries the reply
 * back.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.goyeah.model.ApiResponse;
import com.velneria.goyeah.model.FirstImage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页数据获取
 */
public class InfoPageTask extends BaseTask {
	Handler handler;
	private String infoId;
	private int requestCode;
    public InfoPageTask(Context context, Handler handler, int requestCode, String infoId) {
    	this.handler = handler;
    	this.requestCode = requestCode;
    	this.context = context;
    	this.infoId = infoId;
        execute();
    }

    private void execute() {
    	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();    
    	params.add(new BasicNameValuePair("infoId", infoId));  	
        // infoId is sent twice: appended to the path and as the form field infoId.
        getRequesterWithCookies().post("http://api.example:80/GoYeahClient/login/indexPro/"+infoId, params, new InfoPageCallback(this));

    }

    @Override
    void handleData(Handler handler, ApiResponse reponse) {
        String returnJSON = reponse.getData();
        // The data field is parsed as a single object, not an array.
        FirstImage firstImage = JSON.parseObject(returnJSON, FirstImage.class);
        postMessage(handler, firstImage, requestCode);
    }
}
