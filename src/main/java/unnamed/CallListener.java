package unnamed;

/**
 * 通话监听器
 */
public interface CallListener {
    /**
     * This is called with the new status on every change. The other callbacks report specific
     * transitions.
     */
    void onStatusChange(int status);   //状态改变

    void onReject(); //拒绝

    void onCancel(); //取消

    void onHangUp(); //挂断

    void onAnswer(); //接听

    void onConnected(); //接通

    void onMicChange(boolean mute); //麦克风改变

    void onSpeakerChange(boolean openSpeaker); //扬声器改变

    void onTimeChange(long callTime); //时间改变
}
