/*
 * Immutable value pairing a talk's id with its row id and conversation category.
 */
package unnamed;

public class TalkRecord
{
    public final String talkId;
    public final int rowId;
    public final ConversationType category;

    public TalkRecord(String talkId, int rowId, ConversationType category)
    {
        this.talkId = talkId;
        this.rowId = rowId;
        this.category = category;
    }
}
