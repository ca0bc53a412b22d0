/*
 * Loads one page of shared posts under a parent id, using a GET with the page number in the path
 * and the parent id as the pid query value. It posts a SharingPage to the handler under
 * requestCode. The request starts in the constructor.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.velneria.goyeah.model.ApiResponse;
import com.velneria.goyeah.model.SharingPage;
import com.velneria.goyeah.model.SharingPost;

public class StoryListTask extends BaseTask {
    Handler handler;
    private int pageNo;
    private String parentId;
    private int requestCode;

    public StoryListTask(Context context, Handler handler, int requestCode, int pageNo,
            String parentId) {
        this.handler = handler;
        this.requestCode = requestCode;
        this.context = context;
        this.pageNo = pageNo;
        this.parentId = parentId;
        execute();
    }

    private void execute() {
        getRequesterWithCookies().get(
                "http://api.example:80/GoYeahClient/client/story/list/" + "/" + pageNo + "?pid=" + parentId,
                new StoryListCallback(this));
    }

    @Override
    void handleData(Handler handler, ApiResponse reponse) {
        String returnJSON = reponse.getData();
        SharingPage sharingPage = new SharingPage();
        // The page size comes from the response envelope, while the posts are parsed as an array
        // from the data field.
        sharingPage.setPage_size(reponse.getPage_size());
        sharingPage.setBitlist(JSON.parseArray(returnJSON, SharingPost.class));
        postMessage(handler, sharingPage, requestCode);
    }
}
