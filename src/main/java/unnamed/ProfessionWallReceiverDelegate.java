/*
 * Renders a profession wall message of type 5002 on the receiving side. convert first lets
 * BaseMessageProvider bind the shared parts. It then shows the sender's avatar and frame taken
 * from the message and wires the avatar tap with sourceTag. Finally it fills the card from the
 * message's professInfoEntity, using its accept-side background image and its content text.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.ProfessionWallMessage;

import im.coco.sdk.message.CocoMessage;

import java.text.ParseException;

public class ProfessionWallReceiverDelegate extends BaseMessageProvider {

    private String sourceTag = "";
    private boolean showAvatar = true;

    public ProfessionWallReceiverDelegate(Context context, ChatRoomView helper, String sourceTag) {
        super(context, helper);
        this.sourceTag = sourceTag;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_profession_wall_receiver;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage item, int position) {
        // Only the type is checked, not the sender or receiver id, so every 5002 message maps to
        // this delegate.
        return item.cocoMessage.getMessageType() == 5002;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage item, int position) throws ParseException {
        super.convert(holder, item, position);
        CocoMessage message = item.cocoMessage;
        loadAvatar(message, (ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarFromSender(message, (ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(message, holder.getView(R.id.iv_avatar), sourceTag);

        // The cast assumes every type-5002 message arrives as a ProfessionWallMessage; any other
        // class throws ClassCastException.
        ProfessionWallMessage renviLinMessage = (ProfessionWallMessage)message;
        String imAcceptBackground = renviLinMessage.professInfoEntity.getImAcceptBackground();
        SkeletonDI.getInstance().imageManager().displayImage(imAcceptBackground, holder.getView(R.id.iv_bg));
        ((TextView)holder.getView(R.id.tv_content)).setText(renviLinMessage.professInfoEntity.getProfessContent());
    }
}
