package unnamed;

/**
 * The main-screen navigator plugin. AppInitializer2 adds it to its modules and passes it to AppComponentsBuilder; it has no work
 * of its own at start, resume or pause.
 */
public class MainNavigatorImpl implements HostService {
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
