/*
 * Binds audio rows another user sent, narrowing the parent class's match to messages whose sender
 * is not the current user. It fills the left-hand guardian bubble, the sender's avatar and frame,
 * and the avatar tap. It also supplies the receiver-side start and stop of the speaker icon
 * animation.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class VoiceReceiverProvider extends AbstractAudioMessageProvider {
    private String sourceTag = "";

    public VoiceReceiverProvider(Context context, ChatRoomView messageHelper, String sourceTag) {
        super(context, messageHelper);
        this.sourceTag = sourceTag;
    }

    @Override public int getItemViewLayoutId() {
        return R.layout.im_message_voice_receiver;
    }

    @Override public boolean isForViewType(RenviLinWrapMessage data, int position) {
        // The complement of VoiceSenderProvider's test, so each message the parent check accepts
        // matches exactly one of the two.
        return super.isForViewType(data, position)
                && !TextUtils.equals(getCurrentUser().bid, data.cocoMessage.getSenderId());
    }

    @Override public void convert(ViewHolder holder, RenviLinWrapMessage data, int position) throws ParseException {
        super.convert(holder, data, position);
        final CocoMessage message = data.cocoMessage;
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.v_voice);
        // true picks the left-hand drawable in applyBubbleBackground for levels 2 to 4.
        applyBubbleBackground(relativeLayout, message.getMsgLevel(), true);
        loadAvatar(message, (ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarFromSender(message, (ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(message, holder.getView(R.id.iv_avatar), sourceTag);
    }

    @Override
    protected void startPlayAnimation(ImageView img) {
        // The animation resource is loaded only when the view does not already hold an
        // AnimationDrawable; otherwise the current one is restarted in place. The cast relies on
        // that resource being an animation.
        if (!(img.getDrawable() instanceof AnimationDrawable)) {
            img.setImageResource(R.drawable.im_receiver_audio_play_anim);
        }
        final AnimationDrawable audioPlayAnim = (AnimationDrawable) img.getDrawable();
        audioPlayAnim.start();
    }

    @Override
    protected void stopPlayAnimation(ImageView img) {
        // A running animation is stopped before the drawable is replaced with the still frame.
        if (img.getDrawable() instanceof AnimationDrawable) {
            final AnimationDrawable audioPlayAnim = (AnimationDrawable) img.getDrawable();
            audioPlayAnim.stop();
        }
        img.setImageResource(R.drawable.im_receiver_voice_03);
    }
}
