package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.data.entity.TalkExtraEntity;
import com.privetix.tools.view.SpannableStringUtils;

import im.coco.sdk.talk.TalkInfo;

import java.util.List;
import java.util.Map;

/**
 * 会话列表适配器。
 */

public class TalkListAdapter extends BaseRecyclerAdapter<Map<TalkInfo,TalkExtraEntity>> {
    public TalkListAdapter(Context context, List<Map<TalkInfo, TalkExtraEntity>> datas) {
        super(context, R.layout.im_item_talk, datas);
    }

    @Override
    protected void convert(ViewHolder holder, Map<TalkInfo, TalkExtraEntity> t, int position) {
        // Each map is expected to hold a single entry; only the first from its iterator is used,
        // and an empty map throws NoSuchElementException.
        Map.Entry<TalkInfo, TalkExtraEntity> talkInfo = t.entrySet().iterator().next();
        TalkInfo talk = talkInfo.getKey();
        TalkExtraEntity extra = talkInfo.getValue();
        loadAvatar((ImageView) holder.getView(R.id.iv_icon), extra);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_label);
        LabelCache.INSTANCE.loadLabel(talk.getTargetId(), imageView, true, false);
        holder.setText(R.id.tv_name, buildDisplayName(extra,talk));
        // Customer and hunter talks show no time.
        if(SpecialTalkHelper.isCustomerOrHunterId(talk.getTargetId())) {
            holder.setText(R.id.tv_time, "");
        } else {
            holder.setText(R.id.tv_time, DateUtils2.formatSmartDate(talk.getTimestamp()));
        }
        TextViewUtils.setText((TextView) holder.getView(R.id.tv_content), talk.getDigest());
        if (talk.getUnreadCount() > 0) {
            // Counts above 99 display as "99+". INVISIBLE keeps the badge's space when there are
            // none.
            String num = talk.getUnreadCount() > 99 ? "99+" : talk.getUnreadCount() + "";
            holder.getView(R.id.tv_unread_num).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_unread_num, num);
        } else {
            holder.getView(R.id.tv_unread_num).setVisibility(View.INVISIBLE);
        }
        // The tag text is set on every bind; only its visibility depends on extra.
        holder.setText(R.id.tv_content_tag,"【守护】");
        if (extra!=null && extra.isIntimate()) {
            holder.getView(R.id.tv_content_tag).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.tv_content_tag).setVisibility(View.GONE);
        }

        if (extra!=null && extra.isFaceAuth()) {
            holder.getView(R.id.iv_face_auth).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.iv_face_auth).setVisibility(View.GONE);
        }

        // Every branch sets visibility, so a recycled row never keeps another talk's state.
        // Customer and hunter rows follow extra.isVisible(), dispatch-notice rows hide while
        // logged out, and grab-order notice rows always hide.
        View root= (View) holder.getView(R.id.rl_root);
        // 特殊处理外显
        if (SpecialTalkHelper.isCustomerOrHunterId(talk.getTargetId()) && extra.isVisible()) {
            root.setVisibility(View.VISIBLE);
        }else if (SpecialTalkHelper.isCustomerOrHunterId(talk.getTargetId()) && !extra.isVisible()){
            root.setVisibility(View.GONE);
        } else if (SpecialTalkHelper.isDispatchNoticeId(talk.getTargetId()) && !SkeletonDI.getInstance().getUserManager().isLoggedIn()) {
            root.setVisibility(View.GONE);
        }else if(SpecialTalkHelper.isGrabOrderNoticeId(talk.getTargetId())){
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
        }
    }

    private void loadAvatar(ImageView view, TalkExtraEntity extra) {
        // With a null extra the avatar view is left as it is.
        if (extra != null) {
            // For known special talks the loader is cleared for this view before the local icon is
            // set.
            if (SpecialTalkHelper.isKnownSpecialTalk(extra.getTargetId())) {
                SkeletonDI.getInstance().getImageLoader().clear(view);
                view.setImageResource(SpecialTalkHelper.getTalkIconResId(extra.getTargetId()));
            } else if("10000000021".equals(extra.getTargetId())){
                view.setImageResource(R.drawable.im_icon_push_new_user);
            }else {
                SkeletonDI.getInstance().getImageLoader().displayImage(extra.getImgUrl(), view, DisplayOptions2.whiteBorderDefaultOptions());
            }
        }
    }

    private SpannableStringBuilder buildDisplayName(TalkExtraEntity extra,  TalkInfo talkInfo) {
        SpannableStringBuilder name;
        // Talk id when there is no nickname. With a remark name the result is nickname plus the
        // remark in brackets, greyed and one size smaller; e.g. "A" and "B" give "A(B)". Otherwise
        // the plain nickname.
        if (extra == null || TextUtils.isEmpty(extra.getNickname())) {
            name = new SpannableStringUtils.Builder().append(talkInfo.getTargetId()).create();
        } else if (!TextUtils.isEmpty(extra.getRemarkName())) {
            String nickname = "(" + extra.getRemarkName() + ")";
            name = new SpannableStringUtils.Builder().append((CharSequence) extra.getNickname())
                    .setForegroundColor(mContext, R.color.c_333333).setFontSize(14, true)
                    .append((CharSequence) nickname).setForegroundColor(mContext, R.color.c_999999).setFontSize(13, true).create();
        } else {
            name = new SpannableStringUtils.Builder().append((CharSequence) extra.getNickname()).create();
        }
        return name;
    }
}
