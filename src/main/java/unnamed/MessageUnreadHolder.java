package unnamed;

import im.coco.sdk.message.CocoMessage;

public class MessageUnreadHolder {

    /**
     * An unread summary for one conversation, built from a message.unread_msg entry.
     */
    public static class MessageUnread {
        public CocoMessage.Typed typed;
        public String conversationId;
        public int lastVersion;     //当前消息版本
        public int ackVersion;      //客户端上次已读版本, 服务器返回version = last_version - 未读数量
        public int unreadNum;       //未读数
        public CocoMessage lastMessage; //最新一条消息

        public MessageUnread(CocoMessage.Typed typed, String conversationId, int lastVersion, int ackVersion, CocoMessage lastMessage) {
            this.typed = typed;
            this.conversationId = conversationId;
            this.lastVersion = lastVersion;
            this.ackVersion = ackVersion;
            // The unread count is derived from the two versions. For example, lastVersion 15 and
            // ackVersion 12 give unreadNum 3. It is set once here and not recomputed when either
            // field changes.
            this.unreadNum = lastVersion - ackVersion;
            this.lastMessage = lastMessage;
        }

        @Override
        public String toString() {
            return "MessageUnread{" +
                    "typed=" + typed +
                    ", conversationId='" + conversationId + '\'' +
                    ", lastVersion=" + lastVersion +
                    ", ackVersion=" + ackVersion +
                    ", unreadNum=" + unreadNum +
                    ", lastMessage=" + lastMessage +
                    '}';
        }
    }


}
