/*
 * Renders a truth question of type 5004 addressed to the current user and lists its possible
 * answers in a nested RecyclerView. Each bind creates a fresh layout manager and AnswerAdapter for
 * the row's list, and the adapter is given the question id after construction. Tapping an answer
 * shows a toast when the delegate was built in preview mode. Otherwise it posts a StringPair of
 * question id and answer text through EventBusHelper.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;
import com.privetix.imlibrary.im.message.TruthQuestionMessage;

import java.text.ParseException;
import java.util.ArrayList;

public class TruthQuestionReceiverDelegate extends BaseMessageProvider {

    private String sourceTag = "";
    private boolean previewOnly = false;

    public TruthQuestionReceiverDelegate(Context context, ChatRoomView helper, String sourceTag, boolean previewOnly) {
        super(context, helper);
        this.sourceTag = sourceTag;
        this.previewOnly = previewOnly;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.im_message_truth_question_receiver;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage item, int position) {
        // The match uses the receiver id, not the sender id, so the current user must be the one
        // being asked.
        return item.cocoMessage.getMessageType() == 5004 &&
                TextUtils.equals(getCurrentUser().bid, item.cocoMessage.getReceiverId());
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage item, final int position) throws ParseException {
        super.convert(holder, item, position);
        TruthQuestionMessage message = (TruthQuestionMessage) item.cocoMessage;
        loadAvatar(message, (ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarFromSender(message, (ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(message, holder.getView(R.id.iv_avatar), sourceTag);
        ((TextView) holder.getView(R.id.tv_question_title)).setText(message.getQuestionTitle());
        RecyclerView rcyView = (RecyclerView) holder.getView(R.id.rcy_answer_list);
        rcyView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        // Item decorations stay on a recycled RecyclerView, so the spacing is added only while
        // none exists. Without this check, each rebind would add another 6dp gap.
        if (rcyView.getItemDecorationCount() <= 0) {
            rcyView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(holder.itemView.getContext(), 6.0F)));
        }
        // questionId starts empty and is assigned before setAdapter. The click handlers read the
        // field when a click happens, not when the adapter is built.
        AnswerAdapter adapter = new AnswerAdapter(holder.itemView.getContext(), message.getAnswers());
        adapter.questionId = message.getQuestionId();
        rcyView.setAdapter(adapter);
    }

    class AnswerAdapter extends BaseRecyclerAdapter<String> {
        public String questionId = "";

        public AnswerAdapter(Context context, ArrayList<String> datas) {
            super(context, R.layout.im_item_truth_question_answer, datas);
        }

        @Override
        protected void convert(ViewHolder holder, String dataItem, int position) {

            ((TextView) holder.getView(R.id.tv_answer_title)).setText(dataItem);
            holder.getView(R.id.tv_answer_title).setOnClickListener(view -> {
                Logger2.info("imdebug", "AnswersAdapter.convert answer clicked");
                // previewOnly is read from the enclosing delegate, where it is fixed at
                // construction.
                if (TruthQuestionReceiverDelegate.this.previewOnly) {
                    SkeletonDI.getInstance().toast().show("请在消息页查看");
                } else {
                    // The posted pair carries the question id first and the tapped answer text
                    // second.
                    StringPair pair = new StringPair();
                    pair.first = questionId;
                    pair.second = dataItem;
                    EventBusHelper.post(pair);
                }
            });
        }
    }
}
