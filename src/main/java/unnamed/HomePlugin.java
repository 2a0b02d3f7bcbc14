package unnamed;

/**
 * The home plugin. AppInitializer2 adds it to its modules and passes it to AppComponentsBuilder; it has no work
 * of its own at start, resume or pause.
 */
public class HomePlugin implements HostService {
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
