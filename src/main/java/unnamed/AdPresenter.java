/*
 * Shows an ad and reports whether it is showing and a count.
 */
package unnamed;

public interface AdPresenter {

    void show();

    boolean isShowing();

    int getCount();
}
