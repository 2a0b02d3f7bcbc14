package unnamed;

/**
 * Something happened to a talk of the talk list: which talk, which list it targets and the event.
 */
public class TalkActionEvent {
    private final String targetId;
    private final int target;
    private final int event;

    public TalkActionEvent(String targetId, int target, int event) {
        this.targetId = targetId;
        this.target = target;
        this.event = event;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getTarget() {
        return target;
    }

    public int getEvent() {
        return event;
    }
}
