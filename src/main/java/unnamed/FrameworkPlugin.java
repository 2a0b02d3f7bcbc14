package unnamed;

/**
 * The framework plugin. AppInitializer2 adds it to its modules and passes it to AppComponentsBuilder; it has no work
 * of its own at start, resume or pause.
 */
public class FrameworkPlugin implements CommonService {
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }
}
