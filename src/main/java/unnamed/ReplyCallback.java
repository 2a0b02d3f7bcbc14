package unnamed;

import com.privetix.skeleton.modules.userhehavior.entity.CommentReplysEntity;

/** Outcome of posting a comment or a reply: the posted entry, or the failure. */
public interface ReplyCallback {

    void onSuccess(CommentReplysEntity entity);

    void onFailure(int code, String msg);
}
