package unnamed;

/**
 * The core plugin. AppInitializer2 adds it to its modules and passes it to AppComponentsBuilder; it has no work
 * of its own at start, resume or pause.
 */
public class CorePlugin implements CoreService {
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
