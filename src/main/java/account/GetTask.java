/*
 * Issues a GET to the given url as soon as it is constructed. GetCallback handles the whole reply,
 * so handleData is never reached and is left empty.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.velneria.goyeah.model.ApiResponse;

/**
 * GET请求指定的url，结果解析为AuthToken
 */
public class GetTask extends BaseTask{
    Handler handler;
    private String url;
    int what;

    public GetTask(Context context,String url, Handler handler, int what) {
        this.handler = handler;
        this.url = url;
        this.what = what;
        this.context=context;
        request();
    }

    private void request() {
        getRequester().get(url, new GetCallback(GetTask.this));
    }

    @Override
    void handleData(Handler mHandler, ApiResponse resp) {

    }

}
