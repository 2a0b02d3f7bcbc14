/*
 * Shows a join request card (message type 1015) with a title, HTML content and an agreement line,
 * and lets the user accept or refuse it. The message's sub type holds the card's state. Sub type 0
 * shows the accept and refuse buttons; 1, 2 and 3 hide them and show a fixed accepted, refused or
 * expired label. Each button calls the session service with the message's rate id and shows
 * loading while the request runs. It then writes the new sub type onto the message, saves it
 * through the statistics handler by row id and rebuilds the agreement line from that sub type.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.ChangeProportionMessage;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import java.text.ParseException;

public class JoinUnionItem extends BaseMessageProvider {
    public JoinUnionItem(Context context, ChatRoomView callback) {
        super(context, callback);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_join_union;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage message, int position) {
        return message.cocoMessage.getMessageType() == 1015;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage message, int position) throws ParseException {
        super.convert(holder, message, position);
        ChangeProportionMessage cocoMessage = (ChangeProportionMessage) message.cocoMessage;

        holder.setText(R.id.im_tv_msg_title, cocoMessage.getTitle());
        // The content is parsed as HTML, so its markup renders as styled text instead of showing
        // literally.
        holder.setText(R.id.im_tv_msg_content, Html.fromHtml(cocoMessage.getContent()));

        // The protocol check row is hidden on every bind, whatever the sub type.
        holder.findView(R.id.ll_check_protocol).setVisibility(View.GONE);

        // Case 0 re-enables both buttons, because an earlier request may have disabled them on
        // this recycled row. A sub type outside 0 to 3 matches no case and leaves the visibility
        // as it was.
        switch (message.cocoMessage.getSubType()) {
            case 0: {
                holder.setVisible(R.id.ll_msg_btn, true);
                holder.setVisible(R.id.tv_msg_status, false);
                holder.findView(R.id.tv_accept).setEnabled(true);
                holder.findView(R.id.tv_refuse).setEnabled(true);
                break;
            }
            case 1: {
                holder.setVisible(R.id.ll_msg_btn, false);
                holder.setVisible(R.id.tv_msg_status, true);
                holder.setText(R.id.tv_msg_status, "已同意");
                break;
            }
            case 2: {
                holder.setVisible(R.id.ll_msg_btn, false);
                holder.setVisible(R.id.tv_msg_status, true);
                holder.setText(R.id.tv_msg_status, "已拒绝");
                break;
            }
            case 3: {
                holder.setVisible(R.id.ll_msg_btn, false);
                holder.setVisible(R.id.tv_msg_status, true);
                holder.setText(R.id.tv_msg_status, "已过期");
                break;
            }
        }

        TextView tvAgreeText = (TextView) holder.findView(R.id.tv_agree_text);
        // Pending cards (sub type 0) get the consent wording; settled cards get the view-only
        // wording.
        tvAgreeText.setText(buildAgreementText(message.cocoMessage.getSubType()));

        // Accept calls checkAvailable with the rate id. The listener is reinstalled on each bind
        // and captures this holder and this message.
        holder.setOnClickListener(R.id.tv_accept, v -> {
            ImComponentHolder.getSessionService().checkAvailable(cocoMessage.getRateId())
                    .doOnSubscribe(disposible -> {
                        SkeletonDI.getInstance().getLoadingHelper().showLoading(context);
                        holder.findView(R.id.tv_accept).setEnabled(false);
                        holder.findView(R.id.tv_refuse).setEnabled(false);
                    })
                    .doOnError(throwable -> {
                        // Loading is hidden for any error, but only a DataRuntimeException shows a
                        // toast and changes the card.
                        SkeletonDI.getInstance().getLoadingHelper().hideLoading();
                        if (throwable instanceof DataRuntimeException) {
                            Log.i("JoinUnion", "请求出错：message " + throwable.getMessage());
                            SkeletonDI.getInstance().getToaster().showMessage(throwable.getMessage());
                            // Error code -100 is handled like an expired request: sub type 3 is
                            // stored and saved, and the expired label replaces the buttons. Any
                            // other data error re-enables both buttons so the user can try again.
                            if (((DataRuntimeException) throwable).getCode() == -100) {
                                message.cocoMessage.setSubType(3);
                                IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                                holder.setVisible(R.id.ll_msg_btn, false);
                                holder.setVisible(R.id.tv_msg_status, true);
                                holder.setText(R.id.tv_msg_status, "已过期");
                            } else {
                                holder.findView(R.id.tv_accept).setEnabled(true);
                                holder.findView(R.id.tv_refuse).setEnabled(true);
                            }
                        }
                    })
                    .subscribe(code -> {
                                // Every successful result hides the button row. The boolean result
                                // then selects sub type 1 or 3.
                                SkeletonDI.getInstance().getLoadingHelper().hideLoading();
                                holder.setVisible(R.id.ll_msg_btn, false);
                                holder.setVisible(R.id.tv_msg_status, true);

                                // Only code 0 (true) counts as accepted. Any other code marks the
                                // request expired (sub type 3) and saves it.
                                if (code) {
                                    message.cocoMessage.setSubType(1);
                                    // The sub type is set on the in-memory message before saving,
                                    // so both the stored row and later binds of this message show
                                    // the new state.
                                    IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                                    holder.setText(R.id.tv_msg_status, "已同意");
                                } else {
                                    message.cocoMessage.setSubType(3);
                                    IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                                    holder.setText(R.id.tv_msg_status, "已过期");
                                }

                                // Sub type is no longer 0 at this point, so the rebuilt line
                                // switches to the view-only wording.
                                TextView tvAgreeText1 = (TextView) holder.findView(R.id.tv_agree_text);
                                tvAgreeText1.setText(buildAgreementText(message.cocoMessage.getSubType()));
                            }, throwable -> {
                                // Handled in doOnError.
                            }
                    );
        });

        // Refuse calls getImStatusByUser with the same rate id. An integer result of 0 stores sub
        // type 2 (refused); any other value stores sub type 3 (expired).
        holder.setOnClickListener(R.id.tv_refuse, v -> {
            ImComponentHolder.getSessionService().getImStatusByUser(cocoMessage.getRateId())
                    .doOnSubscribe(disposible -> {
                        SkeletonDI.getInstance().getLoadingHelper().showLoading(context);
                        holder.findView(R.id.tv_accept).setEnabled(false);
                        holder.findView(R.id.tv_refuse).setEnabled(false);
                    })
                    .doOnError(throwable -> {
                        SkeletonDI.getInstance().getLoadingHelper().hideLoading();
                        if (throwable instanceof DataRuntimeException) {
                            Log.i("RefuseUnion", "请求出错：message " + throwable.getMessage());
                            SkeletonDI.getInstance().getToaster().showMessage(throwable.getMessage());
                        }
                        // Unlike accept, every refuse error re-enables both buttons and never
                        // marks the card expired.
                        holder.findView(R.id.tv_accept).setEnabled(true);
                        holder.findView(R.id.tv_refuse).setEnabled(true);
                    })
                    .subscribe(code -> {
                                SkeletonDI.getInstance().getLoadingHelper().hideLoading();
                                holder.setVisible(R.id.ll_msg_btn, false);
                                holder.setVisible(R.id.tv_msg_status, true);

                                if (code == 0) {
                                    message.cocoMessage.setSubType(2);
                                    IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                                    holder.setText(R.id.tv_msg_status, "已拒绝");
                                } else {
                                    message.cocoMessage.setSubType(3);
                                    IMClient.getStatisticsHandler().updateMessage(message.cocoMessage, message.cocoMessage.getRowId());
                                    holder.setText(R.id.tv_msg_status, "已过期");
                                }

                                TextView tvAgreeText1 = (TextView) holder.findView(R.id.tv_agree_text);
                                tvAgreeText1.setText(buildAgreementText(message.cocoMessage.getSubType()));
                            }, throwable -> {
                                // Handled in doOnError.
                            }
                    );
        });
    }

    /**
     * Picks the consent wording for sub type 0 and the view wording for any other value. The
     * clickable part runs from the first 《 to the end: 7 to 17 for the consent text and 2 to 12
     * for the view text.
     */
    private SpannableString buildAgreementText(int subType) {
        SpannableString spannableString;

        if (subType == 0) {
            spannableString = new SpannableString("我已阅读并同意《猎人加入公会须知》");
        } else {
            spannableString = new SpannableString("查看《猎人加入公会须知》");
        }

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the join agreement page through the router, using the context from
                // SkeletonDI rather than this row's context.
                SkeletonDI.getInstance().getRouter().openUrl(SkeletonDI.getInstance().getContext(),
                        WebUrls.unionEnterAgreeUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so only this color and the removed underline are applied to
                // the link text.
                ds.setColor(Color.parseColor("#4a90e2"));
                ds.setUnderlineText(false);
            }
        }, spannableString.toString().indexOf("《"), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }
}
