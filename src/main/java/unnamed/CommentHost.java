/*
 * Loading-state view that exposes its CommentController.
 */
package unnamed;

public interface CommentHost extends LoadingStateView {

    CommentController getController();
}
