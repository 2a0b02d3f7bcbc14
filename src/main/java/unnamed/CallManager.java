package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.skeleton.modules.im.entity.CallEntity;
import com.privetix.skeleton.modules.im.entity.ImVoiceUrl;

import io.reactivex.Flowable;

/**
 * The real-time voice call between two users: asking, answering, the call state and the people
 * in it, and its listeners.
 */
public interface CallManager {
    BaseUserInfo getPeerInfo();

    BaseUserInfo getSelfInfo();

    Flowable<CallEntity> requestCall(String acceptBid, long time);

    Flowable<ImVoiceUrl> requestVoice(String callBid, String acceptBid);

    boolean isConnected();

    boolean isMuted();

    int getCallType();

    int getStatus();

    long getDuration();

    void accept();

    void addCallListener(CallListener listener);

    void cancelCall();

    void hangUp();

    void prepareCall(String callBid, String acceptBid);

    void reject();

    void removeCallListener(CallListener listener);

    void sendCallMessage(String callBid, String acceptBid);

    void switchSpeaker();

    void uploadVoice(String callBid, String acceptBid);
}
