/*
 * Callbacks for the outcome of HunterVideoDeletePresenter.deleteVideo.
 */
package unnamed;

public interface HunterVideoDeleteView extends BaseView {
    void onDeleteSuccess();

    void showError(String msg);

}
