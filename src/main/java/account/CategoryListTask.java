/*
 * Fetches a category list page with a GET on a caller-supplied URL plus common parameters, then
 * posts the parsed page to a Handler. The constructor starts the request at once, so it must set
 * every field first. CategoryListCallback reads handler and showProgress, and handleData turns the
 * response into a TravelObjPage tagged with requestCode.
 */
package account;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velneria.goyeah.model.ApiResponse;
import com.velneria.goyeah.model.TravelObj;
import com.velneria.goyeah.model.TravelObjPage;

import java.util.List;

public class CategoryListTask extends BaseTask {
    /**
     * Package-private so CategoryListCallback, in the same package, can read it.
     */
    Handler handler;
    private String url;
    private int requestCode;
    boolean showProgress;

    public CategoryListTask(Context context, String url, Handler handler, int requestCode,
            boolean showProgress) {
        this.handler = handler;
        this.requestCode = requestCode;
        this.url = url;
        this.context = context;
        this.showProgress = showProgress;
        execute();
    }

    private void execute() {
        Log.i("devlog", "Result==我走了几下啊 ---------------");

        // context must be assigned before this call because buildCommonParams reads it.
        getRequesterWithCookies().get(url, buildCommonParams(context),
                new CategoryListCallback(this));
    }

    @Override
    void handleData(Handler handler, ApiResponse response) {
        TravelObjPage travelObjPage = new TravelObjPage();
        travelObjPage.setPageSize(response.getPage_size());
        List<TravelObj> savedObjs = JSON.parseArray(response.getData(), TravelObj.class);
        travelObjPage.setmTravelObjs(savedObjs);
        postMessage(handler, travelObjPage, requestCode);
    }
}
