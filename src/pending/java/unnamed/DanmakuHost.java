package unnamed;

/**
 * Returns a DanmakuEngine despite the getter name, not the DanmakuController interface.
 */
public interface DanmakuHost extends LoadingStateView {

    DanmakuEngine getDanmakuController();
}
