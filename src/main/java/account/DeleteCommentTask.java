/*
 * Sends a POST request to delete one comment from a story as soon as the task is constructed, with
 * the story, comment and user ids as path segments.
 */
package account;

import android.content.Context;
import android.os.Handler;

import com.velneria.goyeah.model.ApiResponse;

public class DeleteCommentTask extends BaseTask {
    Handler handler;

    private String storyId;
    private String commentId;
    private String userId;

    public DeleteCommentTask(Context context, Handler handler, String storyId, String commentId,
            String userId) {
        this.handler = handler;
        this.context = context;
        this.storyId = storyId;
        this.commentId = commentId;
        this.userId = userId;
        // The request fires immediately, so every field above must already be set before this
        // call.
        execute();
    }

    private void execute() {
        getRequesterWithCookies().post("http://api.example:80/GoYeahClient/client/story/delete_comments/" + storyId
                + "/" + commentId + "/" + userId, new DeleteCommentCallback(this));

    }

    /**
     * Ignores any response handed to it.
     */
    @Override
    void handleData(Handler handler, ApiResponse reponse) {
    }
}
