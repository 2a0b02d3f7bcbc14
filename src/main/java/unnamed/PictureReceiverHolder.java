/*
 * Binds image messages from other users. The image is loaded into a bubble whose frame depends on
 * the message level. The row also shows the sender's avatar and avatar frame, and a tap opens a
 * picture preview. Levels 2 to 4 pick coloured left-side bubble drawables and a border
 * transformation. Other levels use the default receiver background as a mask. PictureLoadListener
 * flips the loading and failure indicators as the load ends.
 */
package unnamed;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import im.coco.sdk.message.ImageMessage;

import java.text.ParseException;
import java.util.Arrays;

public class PictureReceiverHolder extends ImageMessageProvider {

    /**
     * Fixed at construction and passed to bindSenderClick on every bind.
     */
    private String avatarUrl = "";
    /**
     * Overwritten on every getBackgroundDrawable call, so it only keeps the drawable from the most
     * recent call.
     */
    private Drawable placeholderDrawable;
    private Drawable transparentPlaceholderDrawable;

    public PictureReceiverHolder(Context context, ChatRoomView messageHelper, String avatarUrl) {
        super(context, messageHelper);
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_picture_receiver;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        // Matches image messages whose sender id differs from the current user's bid.
        // PictureSenderHolder matches the equal case. Together they split image messages between
        // the two layouts.
        return super.isForViewType(message, position) && !TextUtils.equals(getCurrentUser().bid, message.cocoMessage.getSenderId());
    }

    @Override
    public void convert(final ViewHolder holder, final RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);
        final ImageMessage cocoMessage = (ImageMessage) message.cocoMessage;
        // The URL comes from the message data alone. Unlike the sender holder, no local file is
        // consulted.
        loadImage(holder, getImageUrl(cocoMessage), cocoMessage.getMsgLevel());
        loadAvatar(cocoMessage, (ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarFromSender(cocoMessage, (ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(cocoMessage, holder.getView(R.id.iv_avatar), avatarUrl);
        // The preview gets a one-item list with this message's URL, along with the adapter
        // position of the row.
        holder.setOnClickListener(R.id.iv_picture, v -> context.startActivity(SkeletonDI.getInstance().getMediaModule().createPicturePreviewIntent(context, Arrays.asList(new String[]{getImageUrl(cocoMessage)}), position)));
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

    /**
     * Received images are always fetched by the remote value stored in the message data.
     */
    protected String getImageUrl(ImageMessage message) {
        return message.getMessageData();
    }

    private void loadImage(ViewHolder holder, String url, int level) {
        // Shows the spinner before the load starts. PictureLoadListener hides it again whether the
        // load succeeds or fails.
        holder.getView(R.id.iv_loading).setVisibility(View.VISIBLE);
        ImageRequestOptions options = new ImageRequestOptions<>();
        options.setTransformation(createTransformation(level));
        // The same level-specific background serves as both the loading and the error image, so
        // the bubble keeps its shape while loading or after a failure.
        options.setLoadingResId(getBackgroundRes(level));
        options.setErrorResId(getBackgroundRes(level));
        options.setRequestListener(new PictureLoadListener(holder));
        SkeletonDI.getInstance().getImageLoader().load(url, holder.getView(R.id.iv_picture), options);
    }

    /**
     * Levels 2, 3 and 4 each get a border transformation built from that level's opaque and
     * transparent drawables. Any other level, such as 0 or 5, gets a mask built from the default
     * receiver background.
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
     * Maps level 2, 3 and 4 to the blue, purple and brown left-side guardian bubbles. Every other
     * level falls back to the plain receiver background.
     */
    private int getBackgroundRes(int level) {
        int res;
        if (level == 2) {
            res = R.drawable.item_guardian_blue_left;
        } else if (level == 3) {
            res = R.drawable.item_guardian_purple_left;
        } else if (level == 4) {
            res = R.drawable.item_guardian_brown_left;
        } else {
            res = R.drawable.im_receiver_picture_bg;
        }
        return res;
    }

    private int getTransparentBackgroundRes(int level) {
        int res;
        if (level == 2) {
            res = R.drawable.item_guardian_blue_transparent_left;
        } else if (level == 3) {
            res = R.drawable.item_guardian_purple_transparent_left;
        } else if (level == 4) {
            res = R.drawable.item_guardian_brown_transparent_left;
        } else {
            // For ordinary levels the transparent variant is the same receiver background used by
            // getBackgroundRes.
            res = R.drawable.im_receiver_picture_bg;
        }
        return res;
    }

    /**
     * Holds the row's ViewHolder so load callbacks can switch that row's loading and failure
     * indicators.
     */
    class PictureLoadListener implements ImageLoadListener2 {

        private ViewHolder holder;

        public PictureLoadListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageRequestListener target, boolean isFirstResource) {
            holder.getView(R.id.iv_loading).setVisibility(View.GONE);
            holder.getView(R.id.iv_load_fail).setVisibility(View.VISIBLE);
            // Hides the spinner and shows the failure mark. The method returns false and does not
            // claim the event.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, ImageRequestListener target, DataSource dataSource, boolean isFirstResource) {
            // Casts the resource to Drawable, so a non-Drawable resource would throw
            // ClassCastException here.
            return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
        }

        public boolean onDrawableReady(Drawable resource, Object model, ImageRequestListener<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            holder.getView(R.id.iv_loading).setVisibility(View.GONE);
            // A successful load hides the failure mark too, clearing one left from an earlier
            // failed load on the same views.
            holder.getView(R.id.iv_load_fail).setVisibility(View.GONE);
            return false;
        }
    }
}
