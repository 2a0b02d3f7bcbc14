package unnamed;

import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;

import java.util.List;

/**
 * The comment input bar under a feed or player (CommentManager): shows the emoticon keyboard and
 * sends comments, replies and other short texts through its send button.
 */
public interface CommentInputView {

    /** Closes the soft keyboard and any panel, leaving the bar shown. */
    void hideKeyboard();

    void setSendButtonText(String buttonText);

    void showKeyboard();

    /** Shows the bar with its panel reduceHeight px lower than the soft keyboard. */
    void showKeyboardWithOffset(int reduceHeight);

    /** The send button posts a comment on blogId. */
    void bindComment(String blogId, List<ForwardAppendEntity> forwardExtra, boolean supportForward,
            CommentCallback2 callback);

    /** The send button posts a reply to commentID on blogId. */
    void bindReply(String blogId, String commentID, boolean supportForward, String objectType,
            List<ForwardAppendEntity> data, List<ForwardAppendEntity> uploadList, CommentCallback2 callback);

    void setHint2(String hint);

    void setDraftText(String content);

    String getInputText();

    /** Hides the whole bar. */
    void hide();

    void setKeyboardSizeCallback(KeyboardSizeCallback callback);

    void showFaceView();

    void setKeyboardListener(KeyboardListener listener);

    /** Cancels every request the bar started. */
    void cancelRequests();

    /** The send button posts a reply to an order evaluation. */
    void bindEvaluateReply(String blogId, String commentId, String commentLevel, String orderModCode,
            OrderEvaluateView callback);

    /** The send button validates and hands over the text, at most length characters. */
    void bindTextInput(String type, int length, DefineCallback callback);
}
