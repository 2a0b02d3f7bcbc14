/*
 * Contract for voice calls and voice messages with a peer identified by bid. It requests a call or
 * a voice URL, moves a call through prepare, accept, reject, cancel and hang up, and reports
 * status, mute, connection, both parties' info and duration. CallListener instances are added and
 * removed through it.
 */
package unnamed;

import io.reactivex.Flowable;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.im.entity.CallEntity;
import com.privetix.skeleton.modules.im.entity.ImVoiceUrl;

/**
 * Im会话管理对象
 * 处理所有的会话
 */
public interface ImSessionManager {
    /**
     * Both requests return Flowable results rather than plain values.
     */
    Flowable<CallEntity> requestCall(String bid, long role);

    Flowable<ImVoiceUrl> requestVoice(String bid, String path);

    int getCallType();

    int getStatus(); //当前通话状态

    void prepareCall(String bid, String type);

    void sendCallMessage(String bid, String streamCode);

    void accept();

    void reject();

    void cancelCall();

    void hangUp();

    void switchSpeaker();

    boolean isMuted();

    boolean isConnected();

    BaseUserInfo getPeerInfo();

    BaseUserInfo getSelfInfo();

    long getDuration();

    void addCallListener(CallListener listener);

    void removeCallListener(CallListener listener);

    void uploadVoice(String bid, String path);
}
