package unnamed;

/**
 * The page that holds the video detail fragments (BaseVideoFragment): the shown video's data, and
 * what the comment panel tells it.
 */
public interface VideoDetailHost {
    VideoDetailStore getVideoDetailData();

    /** The shown dynamic's comment count changed. */
    void onCommentCountChanged();

    /** Closes the comment panel. */
    void closeCommentPanel();
}
