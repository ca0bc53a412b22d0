/*
 * Switches push notifications for a player by posting the player id and flag, then posts only the
 * server's result code to the handler under requestCode. The request runs from the constructor.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.velneria.goyeah.model.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PushToggleTask extends BaseTask {
	Handler handler;
	private String playerId;
	private int pushEnabled;
	private int requestCode;
	public PushToggleTask(Context context,Handler handler, int requestCode,String playerId,int pushEnabled) {
		this.handler = handler;
		this.requestCode = requestCode;
    	this.context = context;
		this.playerId = playerId;
		this.pushEnabled = pushEnabled;
		execute();
	}
	private void execute() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();    
		params.add(new BasicNameValuePair("playerId", playerId));
		// Both values also go in the path: with playerId "p9" and pushEnabled 1, the path ends
		// "/p9/1" and the body has push=1.
		params.add(new BasicNameValuePair("push", String.valueOf(pushEnabled)));
		getRequester().post("http://api.example:80/GoYeahClient/client/player/ispush/"+playerId+"/"+pushEnabled, params, new PushToggleCallback(this));
	}

	@Override
	void handleData(Handler handler, ApiResponse reponse) {
        int code = reponse.getCode();
		postMessage(handler, code, requestCode);
	}
}
