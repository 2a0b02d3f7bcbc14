/*
 * Renders incoming type-8005 text messages with an avatar, a body clamped to ten lines and a
 * more/less toggle. Because views are recycled, convert removes the pre-draw listener stored in
 * the text view's tag before installing a new one, and that listener decides on every frame
 * whether the toggle is shown. The toggle switches the line limit between ten and unlimited and
 * flips its two arrow labels. A long press passes the message and its data to the chat view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class HunterIntroHolder extends TextMessageProvider {

    private String defaultText = "";

    public HunterIntroHolder(Context context, ChatRoomView messageHelper, String defaultText) {
        super(context, messageHelper);
        this.defaultText = defaultText;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_hunter_intro;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage renviLinMessage, int position) {
        // Only messages of type 8005 from someone other than the current user match.
        return renviLinMessage.cocoMessage.getMessageType() == 8005
                && !TextUtils.equals(getCurrentUser().bid, renviLinMessage.cocoMessage.getSenderId());
    }

    @Override
    public void convert(ViewHolder helper, RenviLinWrapMessage renviLinMessage, int position) throws ParseException {
        super.convert(helper, renviLinMessage, position);
        final TextView textView = helper.getView(R.id.tv_content);
        final LinearLayout viewMore = helper.getView(R.id.ll_more);
        final TextView viewDown = helper.getView(R.id.tv_down);
        final TextView viewUp = helper.getView(R.id.tv_up);
        CocoMessage message = renviLinMessage.cocoMessage;
        loadAvatar(message, (ImageView) helper.getView(R.id.iv_avatar));
        loadAvatarFromSender(message, (ImageView) helper.getView(R.id.iv_avatar_box));
        bindSenderClick(message, helper.getView(R.id.iv_avatar), defaultText);
        // The tag keyed by R.id.tv_content holds the listener added by the previous bind of this
        // recycled view; removing it stops a stale listener from acting on the new message.
        Object oldPreDrawListener = textView.getTag(R.id.tv_content);
        if (oldPreDrawListener instanceof ViewTreeObserver.OnPreDrawListener) {
            textView.getViewTreeObserver().removeOnPreDrawListener(
                    (ViewTreeObserver.OnPreDrawListener) oldPreDrawListener);
        }
        ViewTreeObserver.OnPreDrawListener preDrawListener =
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // A listener that is no longer the stored one unregisters itself, which
                        // covers listeners that outlived the removal above.
                        if (textView.getTag(R.id.tv_content) != this) {
                            textView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                        // This runs before each draw, so after expanding past ten lines the count
                        // stays at ten or more and the toggle remains visible; returning true lets
                        // the frame draw.
                        if (textView.getLineCount() >= 10) {
                            viewMore.setVisibility(View.VISIBLE);
                        } else {
                            viewMore.setVisibility(View.GONE);
                        }
                        return true;
                    }
                };
        textView.setTag(R.id.tv_content, preDrawListener);
        textView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

        viewMore.setOnClickListener(v -> {
                    // A visible down label means the text is collapsed, so this tap expands it;
                    // otherwise the tap collapses it back to ten lines.
                    if (viewDown.getVisibility() == View.VISIBLE) {
                        textView.setMaxLines(Integer.MAX_VALUE);
                        textView.requestFocus();
                        viewDown.setVisibility(View.GONE);
                        viewUp.setVisibility(View.VISIBLE);
                    } else {
                        textView.setMaxLines(10);
                        textView.requestFocus();
                        viewUp.setVisibility(View.GONE);
                        viewDown.setVisibility(View.VISIBLE);
                    }
                }
        );

        textView.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so no click follows.
            messageHelper.showRenviLinMessageFrom(renviLinMessage, message.getMessageData());
            return true;
        });
    }
}
