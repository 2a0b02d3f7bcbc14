/*
 * Renders a profession wall message of type 5001 on the sending side, as the counterpart of the
 * type-5002 receiver delegate. The avatar and frame come from the current user's profile helpers
 * instead of the message. The card background uses the entity's sender-side image rather than the
 * accept-side one, and the content text comes from the same field.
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

public class ProfessionWallSenderDelegate extends BaseMessageProvider {

    private String sourceTag = "";
    private boolean showAvatar = true;

    public ProfessionWallSenderDelegate(Context context, ChatRoomView helper, String sourceTag) {
        super(context, helper);
        this.sourceTag = sourceTag;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_profession_wall_sender;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage item, int position) {
        // Matches on type 5001 alone, so the split between sender and receiver rests on the two
        // type numbers, not on user ids.
        return item.cocoMessage.getMessageType() == 5001;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage item, int position) throws ParseException {
        super.convert(holder, item, position);
        CocoMessage message = item.cocoMessage;

        loadPortrait((ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarBox((ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(message, holder.getView(R.id.iv_avatar), sourceTag);

        ProfessionWallMessage renviLinMessage = (ProfessionWallMessage)message;
        String imSenderBackground = renviLinMessage.professInfoEntity.getImSenderBackground();
        SkeletonDI.getInstance().imageManager().displayImage(imSenderBackground, holder.getView(R.id.iv_bg));
        ((TextView)holder.getView(R.id.tv_content)).setText(renviLinMessage.professInfoEntity.getProfessContent());
    }
}
