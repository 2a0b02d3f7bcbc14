package unnamed;

import io.reactivex.FlowableEmitter;

public class ItemForwardingObserver extends ChannelDataCallback {
    private FlowableEmitter<ChannelData> emitter;
    public ItemForwardingObserver(FlowableEmitter<ChannelData> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onData(ChannelData item) {
        emitter.onNext(item);
        emitter.onComplete();  // 发送完成
    }

}
