/*
 * Turns the install callback into Flowable emissions: it passes the install result to the emitter
 * and then completes the stream, so a subscriber gets at most one item.
 */
package unnamed;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

import io.reactivex.FlowableEmitter;

public class ItemForwardingObserver extends AppInstallAdapter {
    private FlowableEmitter<AppData> emitter;
    public ItemForwardingObserver(FlowableEmitter<AppData> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onInstall(AppData item) {
        emitter.onNext(item);
        emitter.onComplete();  // 发送完成
    }

}
