package unnamed;

import com.privetix.skeleton.modules.userhehavior.entity.CommentLikeEntity;

/**
 * The answer to liking or un-liking a comment: the like the server recorded (null on un-like), or
 * the error code and message.
 */
public interface LikeCallback {
    void onSuccess(CommentLikeEntity entity);

    void onError(int code, String msg);
}
