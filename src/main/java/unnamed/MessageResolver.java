/*
 * Contract for message persistence used by the message handlers: ids, target ids, inserts,
 * updates, lookups by message id, paged reads and flag changes, each against the table of one
 * conversation type. Row ids are SQLite rowids. ROWID_WHERE is the shared selection for addressing
 * a single row and takes the row id as its one argument.
 */
package unnamed;

import im.coco.room.sdk.message.CocoMessage;

import java.util.List;

import org.json.JSONObject;

public interface MessageResolver {
    String ROWID_WHERE = "rowid = ?";

    String generateMessageId(CocoMessage message);

    String getTargetId(CocoMessage message);

    long insertMessage(CocoMessage message);

    long updateMessage(CocoMessage message, long messageRowId);

    long queryRowId(ConversationType conversationType, String messageId);

    CocoMessage queryLatestMessage(ConversationType conversationType, int talkId);

    /**
     * @param startRowId The startRowId is the minimize message rowid
     */
    List<CocoMessage> queryMessagesBefore(ConversationType conversationType, int talkId, int pageSize, long startRowId);

    JSONObject toCompactJson(int version, JSONObject src);

    boolean flagOrDelete(ConversationType conversationType, long messageRowId, boolean flagOrDelete);

    boolean clearMessageFlag(ConversationType conversationType, long messageRowId);

    boolean updateMessageStatus(ConversationType conversationType, long rowId,
                                CocoMessage.MessageStatus status, Integer version, Integer flags);
}
