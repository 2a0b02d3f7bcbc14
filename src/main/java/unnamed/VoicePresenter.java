package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Deletes the logged-in hunter's voice intro and tells the voice screen how it went.
 */
public class VoicePresenter extends BasePresenter2<ResultCallback> {

    private final PublishApi publishApi = new PublishApi();

    public void deleteVoice() {
        String bid = SkeletonDI.getInstance().getAccountManager().getBid();
        addDisposable(publishApi.deleteVoice(bid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> {
                    if (view == null) {
                        return;
                    }
                    if (success) {
                        view.onDeleteSuccess();
                    } else {
                        view.onDeleteFailed("");
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onDeleteFailed(throwable.getMessage());
                    }
                }));
    }
}
