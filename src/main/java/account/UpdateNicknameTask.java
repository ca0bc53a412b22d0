/*
 * Changes a player's nickname by posting it as the nick field to a path ending in the user id,
 * then posts the returned UserInfo to the handler under requestCode. The constructor sends the
 * request right away, so every field is assigned before execute.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.goyeah.model.ApiResponse;
import com.velneria.goyeah.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateNicknameTask extends BaseTask {

    private int requestCode;
    private String userId;
    private String nickname;
    Handler handler;

    public UpdateNicknameTask(Context context, Handler handler, int requestCode, String userId,
            String nickname) {
        this.handler = handler;
        this.requestCode = requestCode;
        this.context = context;
        this.nickname = nickname;
        this.userId = userId;
        execute();
    }

    private void execute() {
        /**
         * 传递昵称字段
         */
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("nick", nickname));

        // With userId "u5" and nickname "Ann", the path ends "/u5" and the body is nick=Ann; the
        // user id is not sent as a form field.
        getRequesterWithCookies().post("http://api.example:80/GoYeahClient/client/player/upplayernick/" + userId, params,
                new UpdateNicknameCallback(this));

    }

    @Override
    void handleData(Handler handler, ApiResponse reponse) {
        String returnJSON = reponse.getData();
        UserInfo userInfo = JSON.parseObject(returnJSON, UserInfo.class);
        postMessage(handler, userInfo, requestCode);
    }
}
