/*
 * Fetches one page of the points list with a GET whose path ends in the page number. It posts a
 * ScoreSCList holding the parsed items and page size to the handler. The constructor starts the
 * request, and PointsMallCallback is given this task to handle the reply.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.goyeah.model.ApiResponse;
import com.velneria.goyeah.model.ScoreSCList;
import com.velneria.goyeah.model.ScoreSCObj;

import java.util.List;

public class ScoreListTask extends BaseTask {
    Handler handler;
    private int pageNo;

    boolean showProgress;
    private int requestCode;

    public ScoreListTask(Context context, Handler handler, int requestCode, int pageNo,
            boolean showProgress) {
        this.handler = handler;
        this.requestCode = requestCode;
        this.context = context;
        this.pageNo = pageNo;
        this.showProgress = showProgress;
        execute();
    }

    private void execute() {
        getRequesterWithCookies().get("http://api.example:80/GoYeahClient/client/integral/list/" + pageNo,
                new PointsMallCallback(this));

    }

    @Override
    void handleData(Handler handler, ApiResponse reponse) {
        ScoreSCList scoreSCList = new ScoreSCList();
        List<ScoreSCObj> list = JSON.parseArray(reponse.getData(), ScoreSCObj.class);
        scoreSCList.setmList(list);
        // The page size is taken from the response envelope, not from the parsed data array.
        scoreSCList.setPage_size(reponse.getPage_size());
        postMessage(handler, scoreSCList, requestCode);

    }
}
