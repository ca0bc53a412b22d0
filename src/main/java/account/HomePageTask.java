/*
 * Loads home page data for an area by posting the area as a form field, then posts a HomeData
 * object to the handler under requestCode. The constructor launches the request, so handler and
 * showProgress are set before execute runs, ready for HomePageCallback to read.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.goyeah.model.ApiResponse;
import com.velneria.goyeah.model.HomeData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页数据获取
 */
public class HomePageTask extends BaseTask {
	Handler handler;
	private String area;
	private int requestCode;
	boolean showProgress;
    public HomePageTask(Context context, Handler handler, int requestCode, String area , boolean showProgress) {
    	this.handler = handler;
    	this.requestCode = requestCode;
    	this.context = context;
    	this.area = area;
    	this.showProgress = showProgress;
        execute();
    }

    private void execute() {
    	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();    
    	params.add(new BasicNameValuePair("area", area));  	
        getRequesterWithCookies().post("http://api.example:80/GoYeahClient/login/index", params, new HomePageCallback(this));

    }

    @Override
    void handleData(Handler handler, ApiResponse reponse) {
        String returnJSON = reponse.getData();
        HomeData homeData = JSON.parseObject(returnJSON, HomeData.class);
        // The server time sits on the response envelope rather than in the data payload, so it is
        // copied onto homeData by hand.
        homeData.setNowTime(reponse.getNowTime());
        postMessage(handler, homeData, requestCode);
    }
}
