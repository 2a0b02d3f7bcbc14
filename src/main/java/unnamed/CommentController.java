package unnamed;

import io.reactivex.Observable;

/**
 * Comment actions. Submit, like, delete and reply results are exposed as Observable<Boolean>;
 * submit also reports a String through its callback.
 */
public interface CommentController {

    Observable<Boolean> submitComment(ResultCallback2<String> callback);

    void setSortOrder(int sortOrder);

    String getCommentId();

    String getAuthorId();

    String getNickname();

    int getCount();

    boolean isLiked();

    boolean isReplying();

    int getPosition();

    void refresh();

    Observable<Boolean> observeLike();

    Observable<Boolean> observeDelete();

    Observable<Boolean> observeReply();

    void clear();

    void reload();

    int getPageSize();
}
