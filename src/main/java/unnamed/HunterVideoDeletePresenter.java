/*
 * Asks the server to delete the hunter video and reports the outcome to the view. Success calls
 * onDeleteSuccess, and failure passes the message to showError.
 */
package unnamed;

public class HunterVideoDeletePresenter extends BasePresenter2<HunterVideoDeleteView> {

    VideoPublishApi videoApi;

    @Override
    public void attachView(LifecycleDispatcher dispatcher, HunterVideoDeleteView view) {
        super.attachView(dispatcher, view);
        videoApi = new VideoPublishApi();
    }

    public void deleteVideo() {
        Cancelable disposable = videoApi.deleteHunterVideo(new ResultCallback7<String>() {
            @Override
            public void onSuccess(String s) {
                view.onDeleteSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                view.showError(s);
            }
        });
        // Registering the request's Cancelable lets the presenter base cancel it with its other
        // work.
        addCancelable(disposable);
    }
}
