/*
 * Contract for a list presenter: error display, refresh, a position, release and the host player.
 */
package unnamed;

public interface CategoryListPresenter2 {

    void showError(String error);

    void refresh();

    int getPosition();

    void release();

    AudioPlayer getHost();
}
