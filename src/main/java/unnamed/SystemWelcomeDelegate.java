/*
 * Renders a welcome system message of type 1012: the content text, a cover image, and up to two
 * action buttons taken from the message's action data list. Each shown button displays its action
 * title and passes its action info to messageHelper.showAction when tapped.
 */
package unnamed;

import android.content.Context;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.SystemWelcomeMessage;
import com.privetix.imlibrary.im.message.entity.ActionData;

import java.text.ParseException;
import java.util.List;

public class SystemWelcomeDelegate extends BaseMessageProvider {

    public SystemWelcomeDelegate(Context context, ChatRoomView helper) {
        super(context, helper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_system_welcome;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage item, int position) {
        return item.cocoMessage.getMessageType() == 1012;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, final int position) throws ParseException {
        super.convert(holder, message, position);
        SystemWelcomeMessage msg = (SystemWelcomeMessage) message.cocoMessage;
        holder.setText(R.id.im_tv_msg_content, msg.getContent());
        SkeletonDI.getInstance().imageManager().displayImage(msg.getCover(), holder.getView(R.id.im_iv_msg_image));
        List<ActionData> datas = msg.getActionData();
        // Button slot 0 and its divider are shown only when the list has at least one entry. A
        // null or empty list hides them explicitly, so a recycled row does not keep a button from
        // earlier data.
        if (datas != null && datas.size() > 0) {
            final ActionData actionData = datas.get(0);
            holder.setVisible(R.id.tv_action_0, true);
            holder.setVisible(R.id.im_v_line_0, true);
            holder.setText(R.id.tv_action_0, actionData.actionTitle);
            holder.setOnClickListener(R.id.tv_action_0, view -> {
                messageHelper.showAction(actionData.actionInfo);
            });
        } else {
            holder.setVisible(R.id.tv_action_0, false);
            holder.setVisible(R.id.im_v_line_0, false);
        }

        // Slot 1 needs a second entry. For example, a list with one action shows slot 0 and hides
        // slot 1, and entries past the second are never shown.
        if (datas != null && datas.size() > 1) {
            final ActionData actionData = datas.get(1);
            holder.setVisible(R.id.tv_action_1, true);
            holder.setVisible(R.id.im_v_line_1, true);
            holder.setText(R.id.tv_action_1, actionData.actionTitle);
            holder.setOnClickListener(R.id.tv_action_1, view -> {
                messageHelper.showAction(actionData.actionInfo);
            });
        } else {
            holder.setVisible(R.id.tv_action_1, false);
            holder.setVisible(R.id.im_v_line_1, false);
        }
    }
}
