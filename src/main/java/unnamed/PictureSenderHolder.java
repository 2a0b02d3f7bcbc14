/*
 * Binds image messages sent by the current user. It shows send and read status, the user's own
 * portrait and avatar frame, and the image inside a right-side bubble chosen by message level.
 * Tapping the picture opens a preview. Tapping the send-failure mark hands the message to the chat
 * view. A local copy of the image is preferred when it still exists on disk, so a just-sent
 * picture can show before it is fetched from the server.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import im.coco.sdk.message.ImageMessage;

import java.io.File;
import java.text.ParseException;
import java.util.Arrays;

/**
 * 自己发的图片消息
 */

public class PictureSenderHolder extends ImageMessageProvider {

    private String avatarUrl = "";
    private Drawable placeholderDrawable;
    private Drawable transparentPlaceholderDrawable;

    public PictureSenderHolder(Context context, ChatRoomView messageHelper, String avatarUrl) {
        super(context, messageHelper);
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_picture_sender;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        // The mirror of the receiver check: only messages whose sender id equals the current
        // user's bid land here.
        return super.isForViewType(message, position) && TextUtils.equals(getCurrentUser().bid, message.cocoMessage.getSenderId());
    }

    @Override
    public void convert(final ViewHolder holder, final RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);
        final ImageMessage cocoMessage = (ImageMessage) message.cocoMessage;
        updateSendStatus(cocoMessage, holder);
        updateReadStatus(cocoMessage, holder);
        // Loads the current user's own portrait and frame, where the receiver holder loads them
        // from the message's sender.
        loadPortrait((ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarBox((ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(cocoMessage, holder.getView(R.id.iv_avatar), avatarUrl);
        // No loading or failure indicators are toggled here, and no load listener is attached as
        // in the receiver holder.
        loadImage(holder.getView(R.id.iv_picture), getImageUrl(cocoMessage), cocoMessage.getMsgLevel());
        holder.setOnClickListener(R.id.iv_picture, v -> context.startActivity(SkeletonDI.getInstance().getMediaModule().createPicturePreviewIntent(context, Arrays.asList(new String[]{getImageUrl(cocoMessage)}), position)));
        // A tap on the failure mark only passes the whole wrapped message to showRenviLinMessage.
        // What happens next is decided by ChatRoomView.
        holder.getView(R.id.iv_send_fail).setOnClickListener(v -> messageHelper.showRenviLinMessage(message));
    }

    protected Drawable getBackgroundDrawable(int level) {
        // Loaded on every call for the level that is passed.
        placeholderDrawable = ContextCompat.getDrawable(context, getBackgroundRes(level));
        return placeholderDrawable;
    }

    protected Drawable getTransparentBackgroundDrawable(int level) {
        transparentPlaceholderDrawable = ContextCompat.getDrawable(context, getTransparentBackgroundRes(level));
        return transparentPlaceholderDrawable;
    }

    // 本地文件存在时优先显示本地图片
    protected String getImageUrl(ImageMessage message) {
        String url = message.getLocalPath();
        // An empty local path, or one whose file no longer exists, falls back to the message data.
        // For example, a path to a deleted file yields the remote value, while an existing file
        // yields the path itself.
        return TextUtils.isEmpty(url) || !new File(url).exists() ? message.getMessageData() : url;
    }

    private void loadImage(View view, String url, int level) {
        ImageRequestOptions options = new ImageRequestOptions<>();
        options.setTransformation(createTransformation(level));
        options.setLoadingResId(getBackgroundRes(level));
        options.setErrorResId(getBackgroundRes(level));
        SkeletonDI.getInstance().getImageLoader().load(url, view, options);
    }

    /**
     * Levels 2 to 4 get a border transformation from opaque and transparent right-side drawables.
     * Other levels get a mask from the default send background.
     */
    private BitmapTransformation createTransformation(int level) {
        BitmapTransformation transformation;
        if (level == 2) {
            transformation = new DrawableBorderTransformation(getBackgroundDrawable(level), getTransparentBackgroundDrawable(level));
        } else if (level == 3) {
            transformation = new DrawableBorderTransformation(getBackgroundDrawable(level), getTransparentBackgroundDrawable(level));
        } else if (level == 4) {
            transformation = new DrawableBorderTransformation(getBackgroundDrawable(level), getTransparentBackgroundDrawable(level));
        } else {
            transformation = new DrawableMaskTransformation(getBackgroundDrawable(level));
        }
        return transformation;
    }

    /**
     * Uses the same level mapping as the receiver holder, but with right-side bubbles. Unlisted
     * levels fall back to the default self-send background.
     */
    private int getBackgroundRes(int level) {
        int res;
        if (level == 2) {
            res = R.drawable.item_guardian_blue_right;
        } else if (level == 3) {
            res = R.drawable.item_guardian_purple_right;
        } else if (level == 4) {
            res = R.drawable.item_guardian_brown_right;
        } else {
            res = R.drawable.im_self_chat_send_bg;
        }
        return res;
    }

    private int getTransparentBackgroundRes(int level) {
        int res;
        if (level == 2) {
            res = R.drawable.item_guardian_blue_transparent_right;
        } else if (level == 3) {
            res = R.drawable.item_guardian_purple_transparent_right;
        } else if (level == 4) {
            res = R.drawable.item_guardian_brown_transparent_right;
        } else {
            // For ordinary levels the transparent variant reuses the default send background.
            res = R.drawable.im_self_chat_send_bg;
        }
        return res;
    }
}
