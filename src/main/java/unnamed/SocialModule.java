package unnamed;

/**
 * The social plugin. AppInitializer2 adds it to its modules and passes it to AppComponentsBuilder; it has no work
 * of its own at start, resume or pause.
 */
public class SocialModule implements SharedService {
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
