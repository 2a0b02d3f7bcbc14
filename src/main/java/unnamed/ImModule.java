package unnamed;

/**
 * The IM plugin. AppInitializer2 adds it to its modules and passes it to AppComponentsBuilder,
 * which hands it out as the component's ImModule3; it has no work of its own at start, resume or
 * pause.
 */
public class ImModule implements ImModule3 {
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
