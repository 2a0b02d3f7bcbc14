package unnamed;

/**
 * Comment actions. Submit, like, delete and reply results are exposed as ResultStream<Boolean>;
 * submit also reports a String through its callback.
 */
public interface CommentController {

    ResultStream<Boolean> submitComment(ResultCallback2<String> callback);

    void setSortOrder(int sortOrder);

    String getCommentId();

    String getAuthorId();

    String getNickname();

    int getCount();

    boolean isLiked();

    boolean isReplying();

    int getPosition();

    void refresh();

    ResultStream<Boolean> observeLike();

    ResultStream<Boolean> observeDelete();

    ResultStream<Boolean> observeReply();

    void clear();

    void reload();

    int getPageSize();
}
