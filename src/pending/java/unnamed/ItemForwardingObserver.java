package unnamed;

public class ItemForwardingObserver extends ChannelDataCallback {
    private klt<ChannelData> emitter;
    public ItemForwardingObserver(klt<ChannelData> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onData(ChannelData item) {
        emitter.a(item);
        emitter.a();  // 发送完成
    }

}
