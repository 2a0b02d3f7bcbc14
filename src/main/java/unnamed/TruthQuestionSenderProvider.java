/*
 * Binds the current user's own truth-question messages: the user's portrait and frame, an avatar
 * tap handler, the question title and a vertical list of answers. Tapping an answer row shows a
 * toast when readOnly is set. Otherwise it posts the question id and the answer text as a
 * StringPair on the event bus.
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

public class TruthQuestionSenderProvider extends BaseMessageProvider {
    private String sourceTag = "";
    /**
     * Set at construction; when true, answer taps show a toast instead of posting an event.
     */
    private boolean readOnly = false;
    private boolean enabled = true;

    public TruthQuestionSenderProvider(Context context, ChatRoomView messageHelper, String sourceTag, boolean readOnly) {
        super(context, messageHelper);
        this.sourceTag = sourceTag;
        this.readOnly = readOnly;
    }

    @Override public int getItemViewLayoutId() {
        return R.layout.im_message_truth_question_sender;
    }

    @Override public boolean isForViewType(RenviLinWrapMessage data, int position) {
        // Both checks must hold, so type 5004 messages from other users are left to other
        // delegates.
        return data.cocoMessage.getMessageType() == 5004 &&
                TextUtils.equals(getCurrentUser().bid, data.cocoMessage.getSenderId());
    }

    @Override public void convert(ViewHolder holder, RenviLinWrapMessage data, int position) throws ParseException {
        super.convert(holder, data, position);
        TruthQuestionMessage truthQuestionMessage = (TruthQuestionMessage) data.cocoMessage;
        loadPortrait((ImageView) holder.getView(R.id.iv_avatar));
        loadAvatarBox((ImageView) holder.getView(R.id.iv_avatar_box));
        bindSenderClick(truthQuestionMessage, holder.getView(R.id.iv_avatar), sourceTag);
        ((TextView) holder.getView(R.id.tv_question_title)).setText(truthQuestionMessage.getQuestionTitle());
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rcy_answer_list);
        // A fresh layout manager and adapter are built on every bind, so a recycled list never
        // shows the previous message's answers.
        recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        // Item decorations survive recycling, so the spacing is added only once; adding it on each
        // bind would stack the 6dp gaps.
        if (recyclerView.getItemDecorationCount() <= 0) {
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(holder.itemView.getContext(), 6f)));
        }
        AnswerAdapter answerAdapter = new AnswerAdapter(holder.itemView.getContext(), truthQuestionMessage.getAnswers());
        // Set before setAdapter and read only when an answer is tapped.
        answerAdapter.questionId = truthQuestionMessage.getQuestionId();
        recyclerView.setAdapter(answerAdapter);
    }

    class AnswerAdapter extends BaseRecyclerAdapter<String> {
        public String questionId = "";
        public AnswerAdapter(Context context, ArrayList<String> datas) {
            super(context, R.layout.im_item_truth_question_answer, datas);
        }

        @Override protected void convert(ViewHolder holder, String answer, int position) {
            ((TextView) holder.getView(R.id.tv_answer_title)).setText(answer);
            holder.getView(R.id.tv_answer_title).setOnClickListener(v -> {
                // The toast 请在消息页查看 asks the user to view it on the messages page.
                if (readOnly) {
                    SkeletonDI.getInstance().getToastManager().show("请在消息页查看");
                    return;
                }
                StringPair pair = new StringPair();
                pair.first = questionId;
                pair.second = answer;
                Logger2.info("imdev", "AnswersAdapter.convert answer clicked questionId = " + (pair.first) + " and answer == " + (pair.second));
                EventBusHelper.post(pair);
            });
        }
    }
}
