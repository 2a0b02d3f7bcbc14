/*
 * Base delegate for one kind of chat row. Its convert fills the shared time label, and subclasses
 * call it first. Subclasses then use the protected helpers to set avatars, avatar frames,
 * guardian-level bubble backgrounds, send and read status, and a tap handler on the avatar. Each
 * instance keeps the Context it was built with and the ChatRoomView it reads room id, talk id and
 * message count from, plus one flag that turns avatar taps off. Account, image loader and page
 * router are looked up from the SkeletonDI singleton at each use.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public abstract class BaseMessageProvider implements ItemViewDelegate<RenviLinWrapMessage> {
    protected ChatRoomView messageHelper;
    protected Context context;
    /**
     * Read only while bindSenderClick runs, so it must be set before rows are bound; when true, no
     * listener is installed at all.
     */
    private boolean disableClick = false;

    public BaseMessageProvider(Context context, ChatRoomView messageHelper) {
        this.context = context;
        this.messageHelper = messageHelper;
    }

    /**
     * Only the time label is bound here; subclasses call super.convert before their own binding.
     */
    @Override public void convert(ViewHolder holder, RenviLinWrapMessage data, int position) throws ParseException {
        showTime((TextView) holder.getView(R.id.im_tv_msg_time), data);
    }

    /**
     * Fetched from the account manager on every call rather than cached, so a change of account is
     * seen on the next bind or tap.
     */
    protected BaseUserInfo getCurrentUser() {
        return SkeletonDI.getInstance().getAccountManager().getCurrentUser();
    }

    /**
     * Shows the label only when the wrapper carries a non-empty showTime and hides it with GONE
     * otherwise, so rows without a time take no space; a layout without the label gives null and
     * is skipped.
     */
    private void showTime(TextView tvMsgTime, RenviLinWrapMessage data) {
        if (tvMsgTime != null) {
            if (!TextUtils.isEmpty(data.showTime)) {
                tvMsgTime.setVisibility(View.VISIBLE);
                tvMsgTime.setText(data.showTime);
            } else {
                tvMsgTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows at most one of the sending view, the failure icon and the read-status text, keyed on
     * the status flags value: 1 shows the sending view, 2 the read-status text, 4 the failure
     * icon, and any other value hides all three. INVISIBLE rather than GONE keeps their space, so
     * the bubble does not shift as the status changes.
     */
    protected void updateSendStatus(CocoMessage message, ViewHolder holder) {
        // 消息状态
        switch (message.getStatus().getFlagsValue()) {
            case 1:
                holder.getView(R.id.iv_sending).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_send_fail).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_read_status).setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.getView(R.id.iv_sending).setVisibility(View.INVISIBLE);
                holder.getView(R.id.iv_send_fail).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_read_status).setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.getView(R.id.iv_sending).setVisibility(View.INVISIBLE);
                holder.getView(R.id.iv_send_fail).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_read_status).setVisibility(View.INVISIBLE);
                break;
            default:
                holder.getView(R.id.iv_sending).setVisibility(View.INVISIBLE);
                holder.getView(R.id.iv_send_fail).setVisibility(View.INVISIBLE);
                holder.getView(R.id.tv_read_status).setVisibility(View.INVISIBLE);
                break;
        }
    }

    protected void updateReadStatus(CocoMessage message, ViewHolder holder) {
        // Compares the message version with the room's message count; a version of 5 against a
        // count of 7 gives 已读 (read), while 9 against 7 gives 送达 (delivered), and equal values
        // count as read. Only the text is set here, and its visibility comes from
        // updateSendStatus.
        if (message.getMessageVersion() <= messageHelper.getMessageCount()) {
            holder.setText(R.id.tv_read_status, (CharSequence) "已读");
        } else {
            holder.setText(R.id.tv_read_status, (CharSequence) "送达");
        }
    }

    protected void loadAvatar(CocoMessage message, ImageView imageView) {
        // The id comes from the statistics handler. The checks run in order: a known special
        // talk's icon first, then a fixed drawable for one hard-coded id, then loadImage with the
        // room id from messageHelper as the image source.
        String senderId = IMClient.getStatisticsHandler().getTargetId(message);
        if (SpecialTalkHelper.isKnownSpecialTalk(senderId)) {
            imageView.setImageResource(SpecialTalkHelper.getTalkIconResId(senderId));
        } else if ("10000000021".equals(senderId)) {
            imageView.setImageResource(R.drawable.im_icon_push_new_user);
        } else {
            loadImage(imageView, messageHelper.getRoomId());
        }
    }

    protected void applyTextBubble(TextView bubble, int guardianLevel, boolean isReceiver) {
        // Levels 2 and up get 20dp horizontal and 16dp vertical padding. Levels 2, 3 and 4 also
        // get a blue, purple or brown background, and isReceiver true picks the right-hand
        // drawable. Level 5 and above keep only the padding, and below 2 the view is not touched.
        if (guardianLevel >= 2) {
            bubble.setPadding(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 16));
        }
        if (guardianLevel == 2) {
            if (isReceiver) {
                bubble.setBackgroundResource(R.drawable.item_guardian_blue_right);
            } else {
                bubble.setBackgroundResource(R.drawable.item_guardian_blue_left);
            }
        } else if (guardianLevel == 3) {
            if (isReceiver) {
                bubble.setBackgroundResource(R.drawable.item_guardian_purple_right);
            } else {
                bubble.setBackgroundResource(R.drawable.item_guardian_purple_left);
            }
        } else if (guardianLevel == 4) {
            if (isReceiver) {
                bubble.setBackgroundResource(R.drawable.item_guardian_brown_right);
            } else {
                bubble.setBackgroundResource(R.drawable.item_guardian_brown_left);
            }
        }
    }

    protected void applyTextBubbleStyle(TextView bubble, int guardianLevel, boolean isReceiver) {
        // Same padding and drawable choice as applyTextBubble, step for step.
        if (guardianLevel >= 2) {
            bubble.setPadding(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 16));
        }
        if (guardianLevel == 2) {
            if (isReceiver) {
                bubble.setBackgroundResource(R.drawable.item_guardian_blue_right);
            } else {
                bubble.setBackgroundResource(R.drawable.item_guardian_blue_left);
            }
        } else if (guardianLevel == 3) {
            if (isReceiver) {
                bubble.setBackgroundResource(R.drawable.item_guardian_purple_right);
            } else {
                bubble.setBackgroundResource(R.drawable.item_guardian_purple_left);
            }
        } else if (guardianLevel == 4) {
            if (isReceiver) {
                bubble.setBackgroundResource(R.drawable.item_guardian_brown_right);
            } else {
                bubble.setBackgroundResource(R.drawable.item_guardian_brown_left);
            }
        }
    }

    // RelativeLayout 气泡背景
    protected void applyBubbleBackground(RelativeLayout bubble, int guardianLevel, boolean isReceiver) {
        // No padding is set here, and the side is the reverse of the TextView versions: isReceiver
        // true picks the left-hand drawable and false the right-hand one. Levels other than 2, 3
        // and 4 leave the background as it is.
        if (guardianLevel == 2) {
            if (!isReceiver) {
                bubble.setBackgroundResource(R.drawable.item_guardian_blue_right);
            } else {
                bubble.setBackgroundResource(R.drawable.item_guardian_blue_left);
            }
        } else if (guardianLevel == 3) {
            if (!isReceiver) {
                bubble.setBackgroundResource(R.drawable.item_guardian_purple_right);
            } else {
                bubble.setBackgroundResource(R.drawable.item_guardian_purple_left);
            }
        } else if (guardianLevel == 4) {
            if (!isReceiver) {
                bubble.setBackgroundResource(R.drawable.item_guardian_brown_right);
            } else {
                bubble.setBackgroundResource(R.drawable.item_guardian_brown_left);
            }
        }
    }

    protected void loadAvatarFromSender(CocoMessage message, ImageView imageView) {
        // Same special-talk and fixed-id checks as loadAvatar. Otherwise the room's talk id is the
        // image source, and the view is hidden with GONE when that value is empty, though display
        // is still called.
        String senderId = IMClient.getStatisticsHandler().getTargetId(message);
        if (SpecialTalkHelper.isKnownSpecialTalk(senderId)) {
            imageView.setImageResource(SpecialTalkHelper.getTalkIconResId(senderId));
        } else if ("10000000021".equals(senderId)) {
            imageView.setImageResource(R.drawable.im_icon_push_new_user);
        } else {
            String senderIcon = messageHelper.getTalkId();
            imageView.setVisibility(TextUtils.isEmpty(senderIcon) ? View.GONE : View.VISIBLE);
            SkeletonDI.getInstance().getImageLoader().display(senderIcon, imageView);
        }
    }

    protected void loadPortrait(ImageView imageView) {
        // Passes 3 to getPortraitUrl and loads the result with the white-border options.
        loadImage(imageView, getCurrentUser().getPortraitUrl(3));
    }

    protected void loadAvatarBox(ImageView imageView) {
        // With no avatarBoxIdFormat the frame is hidden; otherwise its circle_small image is
        // displayed, and the view is hidden when that address is empty.
        if (SkeletonDI.getInstance().getAccountManager().getCurrentUser().avatarBoxIdFormat != null) {
            SkeletonDI.getInstance().getImageLoader().display(SkeletonDI.getInstance().getAccountManager().getCurrentUser().avatarBoxIdFormat.getCircle_small(), imageView);
            imageView.setVisibility(TextUtils.isEmpty(SkeletonDI.getInstance().getAccountManager().getCurrentUser().avatarBoxIdFormat.getCircle_small()) ? View.GONE : View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    protected void loadImage(ImageView imageView, String url) {
        SkeletonDI.getInstance().getImageLoader().display(url, imageView, DisplayOptions2.whiteBorderDefaultOptions());
    }

    public BaseMessageProvider setDisableClick(boolean disable) {
        disableClick = disable;
        // Returning this lets the call be chained onto the constructor.
        return this;
    }

    protected void bindSenderClick(CocoMessage message, View view, String sourceTag) {
        if (!disableClick) {
            // The listener reads the current user and the sender at tap time. A tap on one's own
            // message opens the page for one's own id. For other senders, customer-service
            // messages, messages with no sender id and known special talks do nothing, and
            // anything else opens the sender's page with sourceTag passed to the router.
            view.setOnClickListener(v -> {
                final String currentUserId = getCurrentUser().bid;
                final String senderId = message.getSenderId();
                if (TextUtils.equals(currentUserId, senderId)) {
                    Intent intent = SkeletonDI.getInstance().getPageRouter().buildIntentByPair(context, senderId, sourceTag);
                    context.startActivity(intent);
                } else {
                    if (message.getTyped() == CocoMessage.Typed.CS
                            || TextUtils.isEmpty(message.getSenderId())
                            || SpecialTalkHelper.isKnownSpecialTalk(message.getSenderId())) {
                        return;
                    }
                    Intent intent = SkeletonDI.getInstance().getPageRouter().buildIntentByPair(context, message.getSenderId(), sourceTag);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Empty lifecycle hooks that subclasses may override; the base class does nothing at these
     * points.
     */
    public void onViewAttached() {}

    public void onViewDetached() {}

    public void onViewRecycled() {}
}
