package unnamed;

import com.privetix.skeleton.modules.userhehavior.entity.CommentReplysEntity;

/** Outcome of loading or posting comments and replies of a blog. */
public interface CommentCallback2 extends ReplyCallback {

    void onSuccess(CommentReplysEntity data);

    void onFailure(int code, String msg);
}
