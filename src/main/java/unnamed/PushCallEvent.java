package unnamed;

/**
 * A push told of an incoming call; the call manager resumes it once started.
 */
public class PushCallEvent {
    private final String callUid;

    public PushCallEvent(String callUid) {
        this.callUid = callUid;
    }

    public String getCallUid() {
        return callUid;
    }
}
