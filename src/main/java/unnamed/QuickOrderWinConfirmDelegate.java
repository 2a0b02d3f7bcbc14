/*
 * Renders a quick-order win confirmation card of type 3604 and lets the user confirm the win or
 * raise an objection. convert fills the title, order title and explanation, works out the row id
 * of the stored message, and then shows either the two buttons or a status label according to the
 * message status. Confirming calls the session service. On a true result, status 1 is written into
 * the message's JSON data and saved under that row id, so the next bind shows the label. The
 * objection button opens the complaint screen with the same row id.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.QuickOrderWinConfirmMessage;
import com.privetix.skeleton.modules.im.entity.QuickOrderWinConfirmMsgDataBean;

import java.text.ParseException;

public class QuickOrderWinConfirmDelegate extends BaseMessageProvider {

    public QuickOrderWinConfirmDelegate(Context context, ChatRoomView helper) {
        super(context, helper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_quick_order_win_confirm;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage item, int position) {
        return item.cocoMessage.getMessageType() == 3604;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, final int position) throws ParseException {
        super.convert(holder, message, position);

        final QuickOrderWinConfirmMessage msg = (QuickOrderWinConfirmMessage) message.cocoMessage;
        holder.setText(R.id.im_tv_msg_title, msg.getTitle());
        holder.setText(R.id.tv_order_title, msg.getOrderTitle());
        holder.setText(R.id.im_tv_msg_content, msg.getExplanation());
        // These two lines are debug logging; the second one does its own queryRowId lookup,
        // separate from the lookup used below.
        Logger2.info("imdebug", "QuickOrderWinConfirmItemViewDelegate.convert called " + "subType == " + msg.getSubType() + "  rowId == " + msg.getRowId() + " messageId == " + msg.getMessageId());
        Logger2.info("imdebug", "QuickOrderWinConfirmItemViewDelegate.convert called " + "rowId by messageId == " + IMClient.getStatisticsHandler().queryRowId(TalkType.SINGLE, msg.getMessageId()));

        // A positive row id carried by the message is used as it is; zero or a negative value
        // falls back to a lookup by message id in single-chat storage. For example, getRowId() of
        // 0 with message id m1 leads to queryRowId(SINGLE, "m1").
        final long rowId = (msg.getRowId() > 0 ? msg.getRowId() : IMClient.getStatisticsHandler().queryRowId(TalkType.SINGLE, msg.getMessageId()));

        // Status 0 shows the confirm and objection buttons; statuses 1 and 2 hide them and show a
        // fixed label instead. Any other value leaves both views as the previous bind set them.
        switch (msg.getMsgStatus()) { // 1 已确认 2 已提出异议
            case 0:
                holder.setVisible(R.id.ll_msg_btn, true);
                holder.setVisible(R.id.tv_msg_status, false);
                break;
            case 1:
                holder.setVisible(R.id.ll_msg_btn, false);
                holder.setVisible(R.id.tv_msg_status, true);
                holder.setText(R.id.tv_msg_status, "已确认");
                break;
            case 2:
                holder.setVisible(R.id.ll_msg_btn, false);
                holder.setVisible(R.id.tv_msg_status, true);
                holder.setText(R.id.tv_msg_status, "已提出异议");
                break;
            default:
        }

        // The callback that gets the disposable shows loading and disables both buttons. They are
        // enabled again after any error or a false result.
        holder.setOnClickListener(R.id.tv_confirm, view -> {
           ImComponentHolder.getSessionService()
                   .confirmWinOrder(msg.getOrderId())
                   .doOnSubscribe(disposable -> {
                       SkeletonDI.getInstance().loadingDialog().show(this.context);
                       holder.getView(R.id.tv_confirm).setEnabled(false);
                       holder.getView(R.id.tv_objection).setEnabled(false);
                   })
                   .doOnError(throwable -> {
                       SkeletonDI.getInstance().loadingDialog().dismiss();
                       // For any other error type no toast is shown, but both buttons are enabled
                       // again.
                       if (throwable instanceof DataRuntimeException) {
                           Log.i("ConfirmWin", "请求出错：message " + throwable.getMessage());
                           SkeletonDI.getInstance().toast().show(throwable.getMessage());
                       }
                       holder.getView(R.id.tv_confirm).setEnabled(true);
                       holder.getView(R.id.tv_objection).setEnabled(true);
                   })
                   .subscribe(success -> {
                       SkeletonDI.getInstance().loadingDialog().dismiss();
                       // On true the label text is set, and the stored JSON is parsed, given
                       // status 1 and written back into the message. The message is then saved
                       // under rowId, so later binds take the case 1 branch. The buttons stay
                       // disabled here because their row is hidden.
                       if (success) {
                           holder.setText(R.id.tv_msg_status, "已确认");
                           String messageData = msg.getMessageData();
                           QuickOrderWinConfirmMsgDataBean msgData = SkeletonDI.getInstance().jsonParser().fromJson(messageData, QuickOrderWinConfirmMsgDataBean.class);
                           msgData.setStatus(1);
                           message.cocoMessage.setMessageData(SkeletonDI.getInstance().jsonParser().toJson(msgData));
                           IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, rowId);
                           holder.setVisible(R.id.ll_msg_btn, false);
                           holder.setVisible(R.id.tv_msg_status, true);
                       } else {
                           // A false result is handled like an error: a generic toast is shown and
                           // both buttons are enabled again so the user can retry.
                           Log.i("ConfirmWin", "请求出错：message 确认失败");
                           SkeletonDI.getInstance().toast().show("数据请求失败，请稍后再试");
                           holder.getView(R.id.tv_confirm).setEnabled(true);
                           holder.getView(R.id.tv_objection).setEnabled(true);
                       }
                   }, throwable -> {
                       // Already handled in doOnError.
                   });

        });

        holder.setOnClickListener(R.id.tv_objection, view -> {
            // The complaint screen receives the message sender, the current user's id from
            // messageHelper, the order id and the resolved row id.
            SkeletonDI.getInstance().orderMod().openComplaint(SkeletonDI.getInstance().appContext(), msg.getSenderId(), messageHelper.getUserId(), msg.getOrderId(), rowId);
        });

        holder.getView(R.id.tv_msg_status).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the status label sets the message's subtype to 0 and saves it
                // under rowId. Returning false leaves the event unconsumed.
                message.cocoMessage.setSubType(0);
                IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, rowId);
                return false;
            }
        });
    }
}
