package unnamed;

/**
 * One row of the talk index: the numeric id the message tables use for a conversation partner,
 * that partner's id and the conversation's kind.
 */
public class TalkIndex {

    public final int talkId;
    public final String targetId;
    public final TalkType talkType;

    public TalkIndex(int talkId, String targetId, TalkType talkType) {
        this.talkId = talkId;
        this.targetId = targetId;
        this.talkType = talkType;
    }
}
