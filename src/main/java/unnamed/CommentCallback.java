package unnamed;

import com.privetix.skeleton.modules.userhehavior.entity.CommentReplysEntity;

/**
 * The result of sending a comment from the comment input.
 */
public interface CommentCallback {

    void onSuccess(CommentReplysEntity entity);

    /** @param msg the server's message, may be empty */
    void onFailure(int errCode, String msg);
}
