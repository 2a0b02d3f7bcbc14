package unnamed;

/**
 * The topic detail screen as TopicDetailPresenter and the topic's dynamic lists drive it: the
 * toolbar over the header picture (transparent with a white back icon while the header shows,
 * opaque with a gray one once it is scrolled away), the title, the join button and the load state.
 */
public interface TopicDetailView extends BaseView {

    void setToolbarTransparent();

    void setToolbarOpaque();

    void showWhiteIcon();

    void showGrayIcon();

    void hideTitle();

    void showTitle();

    void showJoinButton();

    void showJoinButtonIfVip();

    /** Shows the load state for a status code (loading, error, no network ...) with a retry. */
    void showStatus(int status);

    /** The topic loaded: shows its picture, name, people and intro. */
    void showTopicInfo();

    /** A dynamic list of the topic was scrolled down. */
    default void onListScrollDown() {
    }

    /** A dynamic list of the topic was scrolled up (or not moved). */
    default void onListScrollUp() {
    }
}
