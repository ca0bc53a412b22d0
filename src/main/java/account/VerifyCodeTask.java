/*
 * Requests a verification code for a phone number and posts only the server's result code, not any
 * data, to the handler under requestCode. The post starts in the constructor.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.velneria.goyeah.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取验证码类
 */
public class VerifyCodeTask extends BaseTask {
	Handler handler;
	private int requestCode;
	private String phone;
    public VerifyCodeTask(Context context, Handler handler, int requestCode,String phone) {
    	this.handler = handler;
    	this.requestCode = requestCode;
    	this.context = context;
    	this.phone = phone;
        execute();
    }

    private void execute() {
    	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();    
    	params.add(new BasicNameValuePair("phone", phone));  	
        // The phone is sent both at the end of the path and as the phone form field.
        getRequesterWithCookies().post("http://api.example:80/GoYeahClient/login/getCode/"+phone, params, new VerifyCodeCallback(this));

    }

    @Override
    void handleData(Handler handler, ApiResponse reponse) {
    	int number = reponse.getCode();
        postMessage(handler, number, requestCode);
    }
}
