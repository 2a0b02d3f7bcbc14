package unnamed;

import com.privetix.imlibrary.im.message.entity.CommentInfo;

/**
 * 评论发送监听器
 */
public interface CommentSentListener {
    /**
     * 评论发送后的回调
     * 
     * @param targetId 目标ID
     * @param contentType 内容类型
     * @param commentInfo 评论信息
     */
    void onCommentSent(String targetId, String contentType, CommentInfo commentInfo);
}
