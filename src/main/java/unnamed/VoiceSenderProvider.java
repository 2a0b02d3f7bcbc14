/*
 * Binds audio rows the current user sent, narrowing the parent class's match to own messages. It
 * fills the right-hand guardian bubble, the send and read status, the user's own portrait and
 * frame, and the avatar tap. It also supplies the sender-side start and stop of the speaker icon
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

public class VoiceSenderProvider extends AbstractAudioMessageProvider {
    private String sourceTag = "";

    public VoiceSenderProvider(Context context, ChatRoomView messageHelper, String sourceTag) {
        super(context, messageHelper);
        this.sourceTag = sourceTag;
    }

    @Override public int getItemViewLayoutId() {
        return R.layout.im_message_voice_sender;
    }

    @Override public boolean isForViewType(RenviLinWrapMessage data, int position) {
        // Own messages only, the mirror of VoiceReceiverProvider's test.
        return super.isForViewType(data, position)
                && TextUtils.equals(getCurrentUser().bid, data.cocoMessage.getSenderId());
    }

    @Override public void convert(ViewHolder holder, RenviLinWrapMessage data, int position) throws ParseException {
        super.convert(holder, data, position);
        final CocoMessage message = data.cocoMessage;
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.v_voice);
        // false picks the right-hand drawable for levels 2 to 4.
        applyBubbleBackground(relativeLayout, message.getMsgLevel(), false);
        updateSendStatus(message, holder);
        updateReadStatus(message, holder);
        loadPortrait((ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarBox((ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(message, holder.getView(R.id.iv_avatar), sourceTag);
        // Tapping the failure icon hands the whole wrapped message to the chat room view; the
        // listener is set on every bind, whether or not the icon is visible.
        holder.getView(R.id.iv_send_fail).setOnClickListener((v) -> messageHelper.showRenviLinMessage(data));
    }

    @Override
    protected void startPlayAnimation(ImageView img) {
        // Same pattern as the receiver side, with the sender's animation resource; the cast relies
        // on it being an animation.
        if (!(img.getDrawable() instanceof AnimationDrawable)) {
            img.setImageResource(R.drawable.im_send_audio_play_anim);
        }
        final AnimationDrawable audioPlayAnim = (AnimationDrawable) img.getDrawable();
        audioPlayAnim.start();
    }

    @Override
    protected void stopPlayAnimation(ImageView img) {
        // Stops any running animation, then rests on the sender's still frame.
        if (img.getDrawable() instanceof AnimationDrawable) {
            final AnimationDrawable audioPlayAnim = (AnimationDrawable) img.getDrawable();
            audioPlayAnim.stop();
        }
        img.setImageResource(R.drawable.im_send_voice_03);
    }
}
