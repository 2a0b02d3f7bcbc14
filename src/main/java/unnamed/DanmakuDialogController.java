/*
 * Loading-state view that exposes its danmaku input view.
 */
package unnamed;

public interface DanmakuDialogController extends LoadingStateView {

    DanmakuInputView getInputView();
}
