/*
 * Sends a GET to the url it is given as soon as it is constructed. WechatUserInfoCallback parses
 * and posts the result itself, so handleData stays empty.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.velneria.goyeah.model.ApiResponse;

/**
 * 账户模块（基于第三方接口）:登陆成功之后通过微信获取用户资料
 */
public class WechatUserInfoTask extends BaseTask{
    private String url;

    /**
     * Package-private so WechatUserInfoCallback can read handler and what directly.
     */
    Handler handler;                    //界面上的handler 处理数据
    int what;			                //消息的what


    public WechatUserInfoTask(Context context,String url, Handler handler, int what) {
        this.url = url;
        this.handler = handler;
        this.what = what;
        this.context=context;
        requestUserInfo();
    }

    /**
     * 发送请求参数
     */
    private void requestUserInfo() {
        getRequester().get(url, new WechatUserInfoCallback(WechatUserInfoTask.this));
    }

    @Override
    void handleData(Handler mHandler, ApiResponse resp) {
    }
}
