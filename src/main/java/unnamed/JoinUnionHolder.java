/*
 * Binds message type 1013 as a join request card with accept and refuse buttons, a consent
 * checkbox and a link to the agreement page. convert chooses the card's state from the message
 * subType: 0 is pending and shows the buttons, while 1, 2 and 3 hide them and show a status text.
 * Each accept or refuse request writes its outcome back into the message's subType and persists it
 * through updateMessage. A later convert of the same message therefore shows the final state.
 * setAgreementSpan is called after every subType change so the link wording matches the state. A
 * long press on the status text sets subType back to 0.
 */
package unnamed;

import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;

import org.reactivestreams.Subscription;
import io.reactivex.functions.Consumer;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.JoinUnionMessage;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import java.text.ParseException;

public class JoinUnionHolder extends BaseMessageProvider {

    public JoinUnionHolder(Context context, ChatRoomView messageHelper) {
        super(context, messageHelper);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_join_union;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        // convert casts to JoinUnionMessage without a check, so this type test is what makes that
        // cast hold.
        return message.cocoMessage.getMessageType() == 1013;
    }

    @Override
    public void convert(final ViewHolder holder, final RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);
        final JoinUnionMessage cocoMessage = (JoinUnionMessage) message.cocoMessage;
        holder.setText(R.id.im_tv_msg_title, cocoMessage.getTitle());
        // The content is parsed as HTML, so markup in the message body is rendered and not shown
        // as raw text.
        holder.setText(R.id.im_tv_msg_content, Html.fromHtml(cocoMessage.getContent()));
        // subType 0 needs to enable both buttons and clear the checkbox explicitly, because a
        // previous request disables them in doOnSubscribe. Cases 1 to 3 only differ in the status
        // text they show. Values outside 0 to 3 touch none of these views.
        switch (message.cocoMessage.getSubType()) {
            case 0:
                holder.setVisible(R.id.ll_msg_btn, true);
                holder.setVisible(R.id.tv_msg_status, false);
                holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_check).setSelected(false);
                holder.getView(R.id.tv_accept).setEnabled(true);
                holder.getView(R.id.tv_refuse).setEnabled(true);
                break;
            case 1:
                holder.setVisible(R.id.ll_msg_btn, false);
                holder.setVisible(R.id.tv_msg_status, true);
                holder.setText(R.id.tv_msg_status, "已同意");
                holder.getView(R.id.iv_check).setVisibility(View.GONE);
                break;
            case 2:
                holder.setVisible(R.id.ll_msg_btn, false);
                holder.setVisible(R.id.tv_msg_status, true);
                holder.setText(R.id.tv_msg_status, "已拒绝");
                holder.getView(R.id.iv_check).setVisibility(View.GONE);
                break;
            // Case 3 has no break, but it falls into default, which only breaks, so it ends the
            // same way as the other cases.
            case 3:
                holder.setVisible(R.id.ll_msg_btn, false);
                holder.setVisible(R.id.tv_msg_status, true);
                holder.setText(R.id.tv_msg_status, "已失效");
                holder.getView(R.id.iv_check).setVisibility(View.GONE);
            default:
                break;
        }
        // Passes the same subType the switch used, so a pending row gets the read-and-agree
        // wording and every other row gets the view-only wording.
        setAgreementSpan((TextView) holder.getView(R.id.tv_agree_text), message.cocoMessage.getSubType());
        // The checkbox state lives only in the view's selected flag and is not stored on the
        // message. It is cleared each time a pending row is bound.
        holder.getView(R.id.iv_check).setOnClickListener(v -> holder.getView(R.id.iv_check).setSelected(!holder.getView(R.id.iv_check).isSelected()));

        // memberType 2 and 3 get the longer skip-and-join label on the accept button. Every other
        // value gets the plain agree label.
        if (cocoMessage.getMemberType() != 2 && cocoMessage.getMemberType() != 3) {
            ((TextView) holder.getView(R.id.tv_accept)).setText("同意");
        } else {
            ((TextView) holder.getView(R.id.tv_accept)).setText("跳过磨合期加入");
        }
        // Without the checkbox selected, a tap only shows a toast and sends no request. The server
        // is contacted only after the user has ticked consent.
        holder.setOnClickListener(R.id.tv_accept, v -> {
            if (!holder.getView(R.id.iv_check).isSelected()) {
                SkeletonDI.getInstance().getToast().show("请阅读并同意《猎人加入公会须知》");
            } else {
                // 无论是哪种类型的加入公会请求，都要调用joinGroup()方法于服务端完成加入公会的操作
                ImComponentHolder.getSessionService().getImStatus(
                        SkeletonDI.getInstance().getAccountManager().getUserBid(), cocoMessage.getGroupId()).doOnSubscribe(
                        (Consumer<Subscription>) disposable -> {
                            // Runs when the request is subscribed. It shows the loading dialog and
                            // disables both buttons so a second tap cannot start a duplicate
                            // request while this one is pending.
                            SkeletonDI.getInstance().getDialogManager().showLoading(context);
                            holder.getView(R.id.tv_accept).setEnabled(false);
                            holder.getView(R.id.tv_refuse).setEnabled(false);
                        }).doOnError((Consumer<Throwable>) throwable -> {
                    // The loading dialog is dismissed for every error, but only
                    // DataRuntimeException gets further handling. Its code -2 marks the message
                    // expired and shows a dialog. Any other code shows the error text and
                    // re-enables both buttons so the user can try again.
                    SkeletonDI.getInstance().getDialogManager().dismissLoading();
                    if (throwable instanceof DataRuntimeException) {
                        Log.i("JoinUnion", "请求出错：message " + throwable.getMessage());
                        if (((DataRuntimeException) throwable).getCode() == -2) {
                            // 说明猎人已经加入了其他公会
                            SkeletonDI.getInstance().getDialogManager().showDialog(holder.getContext(), new ConfirmDialogBuilder().setContent("你已经加入了其它公会。一个猎人不能同时加入两个公会。").setSingleButtonText("我知道了"));
                            // Writing subType 3 and persisting it by rowId makes the expired state
                            // survive rebinding. convert reads this field on its next call.
                            message.cocoMessage.setSubType(3);
                            IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                            holder.setVisible(R.id.ll_msg_btn, false);
                            holder.setVisible(R.id.tv_msg_status, true);
                            holder.setText(R.id.tv_msg_status, "已失效");
                            // Refreshed after the subType change, so the link text switches from
                            // the read-and-agree wording to the view-only wording.
                            setAgreementSpan((TextView) holder.getView(R.id.tv_agree_text), message.cocoMessage.getSubType());
                            holder.getView(R.id.iv_check).setVisibility(View.GONE);
                        } else {
                            SkeletonDI.getInstance().getToast().show(throwable.getMessage());
                            holder.getView(R.id.tv_accept).setEnabled(true);
                            holder.getView(R.id.tv_refuse).setEnabled(true);
                        }
                    }
                }).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // The buttons are hidden and the checkbox removed before the result code
                        // is examined, so this happens for every value. 0 records the accepted
                        // state as subType 1. -3 records expired as subType 3. -4 shows the
                        // already-in-another-union dialog and also records subType 3. Any other
                        // value changes neither the status text nor the stored subType.
                        SkeletonDI.getInstance().getDialogManager().dismissLoading();
                        holder.setVisible(R.id.ll_msg_btn, false);
                        holder.setVisible(R.id.tv_msg_status, true);
                        holder.getView(R.id.iv_check).setVisibility(View.GONE);
                        if (integer == 0) {
                            // On a successful join this stores false under the
                            // zone_mine_page_refresh_key cache key. This is the only side effect
                            // of this method outside the row itself.
                            SkeletonDI.getInstance().getCache().put("zone_mine_page_refresh_key", false);
                            holder.setText(R.id.tv_msg_status, "已同意");
                            message.cocoMessage.setSubType(1);
                            IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                            setAgreementSpan((TextView) holder.getView(R.id.tv_agree_text), message.cocoMessage.getSubType());
                        } else if (integer == -3) {
                            holder.setText(R.id.tv_msg_status, "已失效");
                            message.cocoMessage.setSubType(3);
                            IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                            setAgreementSpan((TextView) holder.getView(R.id.tv_agree_text), message.cocoMessage.getSubType());
                        } else if (integer == -4) {
                            SkeletonDI.getInstance().getDialogManager().showDialog(holder.getContext(), new ConfirmDialogBuilder().setContent("你已经加入了其它公会。一个猎人不能同时加入两个公会。").setSingleButtonText("我知道了"));
                            holder.setText(R.id.tv_msg_status, "已失效");
                            message.cocoMessage.setSubType(3);
                            IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                            setAgreementSpan((TextView) holder.getView(R.id.tv_agree_text), message.cocoMessage.getSubType());
                        }
                    }
                }, throwable -> {
                    // Already handled in doOnError.
                });
            }
        });
        // The confirm dialog's checkbox starts checked. The callback receives its state, and that
        // state is sent as type 1 when checked and 0 when not.
        holder.setOnClickListener(R.id.tv_refuse, v -> {
            SkeletonDI.getInstance()
                    .getDialogManager()
                    .showDialog(holder.getContext(),
                            new ConfirmDialogBuilder()
                                    .setContent("你确定拒绝加入该公会吗？")
                                    .setLeftButtonText("取消")
                                    .setRightButtonText("确定")
                                    .setCheckBoxText("7天内不再接受该公会邀请")
                                    .setShowCheckBox(true)
                                    .setCheckBoxTopMargin(40)
                                    .setCheckBoxChecked(true)
                    )
                    .setCheckChangedCallback(isCheck -> {
                        // Uses the same subscribe-time loading and button disabling as the accept
                        // path, to keep refusal from being sent twice.
                        ImComponentHolder.getSessionService().getImStatusWithType(
                                SkeletonDI.getInstance().getAccountManager().getUserBid(), cocoMessage.getGroupId(), isCheck ? 1 : 0)
                                .doOnSubscribe((Consumer<Subscription>) disposable -> {
                                    SkeletonDI.getInstance().getDialogManager().showLoading(context);
                                    holder.getView(R.id.tv_accept).setEnabled(false);
                                    holder.getView(R.id.tv_refuse).setEnabled(false);
                                }).doOnError((Consumer<Throwable>) throwable -> {
                            // Unlike the accept path, this path re-enables both buttons after any
                            // error. A DataRuntimeException also shows its message in a toast.
                            SkeletonDI.getInstance().getDialogManager().dismissLoading();
                            if (throwable instanceof DataRuntimeException) {
                                Log.i("RefuseUnion", "请求出错：message " + throwable.getMessage());
                                SkeletonDI.getInstance().getToast().show(throwable.getMessage());
                            }
                            holder.getView(R.id.tv_accept).setEnabled(true);
                            holder.getView(R.id.tv_refuse).setEnabled(true);
                        }).subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                // Result 0 records the refusal as subType 2. Every other value
                                // records the request as expired with subType 3. Both outcomes are
                                // persisted before the agreement text is refreshed.
                                holder.setVisible(R.id.ll_msg_btn, false);
                                holder.setVisible(R.id.tv_msg_status, true);
                                holder.getView(R.id.iv_check).setVisibility(View.GONE);
                                SkeletonDI.getInstance().getDialogManager().dismissLoading();
                                if (integer == 0) {
                                    message.cocoMessage.setSubType(2);
                                    IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                                    holder.setText(R.id.tv_msg_status, "已拒绝");
                                } else {
                                    message.cocoMessage.setSubType(3);
                                    IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                                    holder.setText(R.id.tv_msg_status, "已失效");
                                }
                                setAgreementSpan((TextView) holder.getView(R.id.tv_agree_text), message.cocoMessage.getSubType());
                            }
                        }, throwable -> {
                            // Already handled in doOnError.
                        });
                    });
        });
        // 长按状态文字时把消息重置为未处理状态
        holder.getView(R.id.tv_msg_status).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the stored subType is reset here, and the views are not rebound. The
                // pending card with its buttons appears the next time convert runs for this
                // message.
                message.cocoMessage.setSubType(0);
                IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    /**
     * Builds the agreement line for a row. Pending rows (subType 0) read as having read and
     * agreed. All other rows read as a plain view link. Tapping the linked part opens the union
     * agreement web page.
     */
    private void setAgreementSpan(TextView tv, int subType) {
        SpannableString spannableString;
        if (subType == 0) {
            spannableString = new SpannableString("我已阅读并同意《猎人加入公会须知》");
        } else {
            spannableString = new SpannableString("查看《猎人加入公会须知》");
        }
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SkeletonDI.getInstance().getWebRouter().openH5Page(SkeletonDI.getInstance().getAppContext(), WebUrls.unionEnterAgreeUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in a fixed blue without an underline, overriding the default link
                // styling.
                ds.setColor(Color.parseColor("#4a90e2"));
                ds.setUnderlineText(false);
            }
        };
        // Both possible strings contain the 《 mark, so indexOf never returns -1 here. For the
        // view-only string the mark sits at index 2, so the span runs from index 2 to the end and
        // covers the whole bracketed title.
        spannableString.setSpan(clickableSpan, spannableString.toString().indexOf("《"), spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(spannableString);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan, and
        // the link would do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
