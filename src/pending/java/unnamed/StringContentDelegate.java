/*
 * Binds viewType 1 items, whose data is a DyDetailStringContentDelegateBean, to a SpreadTextView
 * row. Tweet rows get a grey background, 15dip text and at most two lines. They show one of three
 * things: a deleted notice, a no-permission notice, or the original post as "nickname: comment"
 * with link spans. Other rows get white, fully spread 16dip text, built from the forward chain in
 * bean.append, or from bean.title's comment when that chain is empty. Clicks on content, links and
 * nicknames are reported to ClickTracker.
 */
package unnamed;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.privetix.dynamicdetail.R;
import com.privetix.dynamicdetail.entity.DyDetailStringContentDelegateBean;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;
import com.privetix.skeleton.modules.dynamic.entity.ForwardAppendEntity;
import com.privetix.ui.view.SpreadTextView;

import java.text.ParseException;
import java.util.List;

public class StringContentDelegate<T> extends BaseDetailDelegate<T> {
    public static final String TAG_STRING_CONTENT = "tag_string_content_item";

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_text_content;
    }

    @Override
    public boolean isForViewType(DynamicDetailDelegateData<T> item, int position) {
        return item.viewType == 1;
    }

    @Override
    public void convert(ViewHolder holder, DynamicDetailDelegateData<T> item, int position) throws ParseException {
        try {
            holder.getConvertView().setTag(TAG_STRING_CONTENT);
            DyDetailStringContentDelegateBean bean = (DyDetailStringContentDelegateBean)item.data;
            int color = SkeletonDI.getInstance().getContext().getResources().getColor(com.privetix.dynamicdetail.R.color.c_f8f8f8);
            SpreadTextView tvContent = holder.getView(R.id.tv_content);
            // The blank view, the delete icon and the content click are reset first, so a recycled
            // row keeps none of them from an earlier item. The branches below turn on only what
            // they need.
            holder.getView(R.id.blank).setVisibility(View.GONE);
            holder.getView(R.id.img_content_delete_icon).setVisibility(View.GONE);
            tvContent.setOnClickListener(null);

            if (bean.isTweet) {
                holder.getConvertView().setBackgroundColor(color);
                // Text size is set in both branches, because a view last bound for the other kind
                // of row would otherwise keep that row's size.
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tvContent.setMaxLines(2);
                // Status -1 or -2 is checked before the share check, so such a tweet shows the
                // deleted icon and notice whatever its share value.
                if (bean.status == -1 || bean.status == -2) {
                    ImageView imgContentDeleteIcon = holder.getView(R.id.img_content_delete_icon);
                    imgContentDeleteIcon.setImageResource(R.drawable.icon_dynamic_deleted);
                    imgContentDeleteIcon.setVisibility(View.VISIBLE);
                    tvContent.setText("抱歉，该内容已被删除");
                    holder.getView(R.id.blank).setVisibility(View.VISIBLE);
                } else {
                    // A share value of 0 shows the private icon and no-permission notice unless
                    // isSelf is true.
                    if (bean.share == 0 && !bean.isSelf) {
                        ImageView imgContentDeleteIcon = holder.getView(R.id.img_content_delete_icon);
                        imgContentDeleteIcon.setImageResource(R.drawable.icon_dynamic_private);
                        imgContentDeleteIcon.setVisibility(View.VISIBLE);
                        tvContent.setText("抱歉，你暂时没有权限看该内容");
                        holder.getView(R.id.blank).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.blank).setVisibility(bean.shouldShowBlank ? View.VISIBLE : View.GONE);
                        // An empty or null did leaves the text without a click listener.
                        if (!TextUtils.isEmpty(bean.did)) {
                            tvContent.setOnClickListener(v -> {
                                ClickTracker.onContentClick(bean.did);
                                //自定义打点 点原文文字内容
                                ClickTracker.track("", "", "原文文字内容", "", "", "");
                            });
                        } else {
                            tvContent.setOnClickListener(null);
                        }
                        if (bean.title != null) {
                            // bean.title's comment becomes spanned text from LinkSpanBuilder, and
                            // its link clicks only record a track event here.
                            SpannableStringBuilder buildBaseSpan = LinkSpanBuilder.buildShortLinkText(
                                    SkeletonDI.getInstance().getContext(),
                                    bean.title.getComment(), (View v) -> {
                                        //自定义打点 点原文文字链接
                                        ClickTracker.track("", "", "原文文字链接", "", "", "");
                                    });

                            SpannableStringBuilder ssb = new SpannableStringBuilder(bean.title.getNickname() + ": ");
                            ssb.append(buildBaseSpan);
                            // The nickname span covers the nickname and its colon. For example,
                            // nickname "Bo" gives "Bo: " and a span from 0 to 3, which covers
                            // "Bo:".
                            int length = bean.title.getNickname().length() + 1;
                            ssb.setSpan(
                                    new LinkSpan(
                                            SkeletonDI.getInstance().getContext(),
                                            bean.title.getBid(),
                                            (View v) -> {
                                                //自定义打点 点原文昵称
                                                ClickTracker.track("", "", "原文昵称", "", "", "");
                                            }),
                                    0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // isTweeShowAll is stored on the bean, so once the spread listener
                            // runs, later binds of the same item pass true and the text stays
                            // expanded.
                            tvContent.setSpread(bean.isTweeShowAll);
                            tvContent.setOnSpreadClickListener(() -> {
                                bean.isTweeShowAll = true;
                            });
                            tvContent.setMovementMethod(LinkTouchMovementMethod.getInstance());
                            TextViewUtils.setText(tvContent, ssb);
                        } else {
                            // A tweet with no title shows fixed placeholder text.
                            tvContent.setText("我的新动态");
                        }
                    }
                }
            } else {
                holder.getConvertView().setBackgroundColor(Color.WHITE);
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvContent.setSpread(true);
                List<ForwardAppendEntity> data = bean.append;
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // The first entry adds only its comment. Each later entry appends "//nickname:
                // comment" with a LinkSpan on the nickname.
                if (data != null && data.size() > 0) {
                    for (int index = 0; index < data.size(); index++) {
                        ForwardAppendEntity forwardAppendEntity = data.get(index);
                        if (index == 0) {
                            ssb.append(data.get(index).getComment());
                        } else {
                            // startIndex skips the two slashes and endIndex drops the trailing ":
                            // ", so the span covers exactly the nickname. For example, after "hi",
                            // nickname "Bo" gives "hi//Bo: " with start 4 and end 6, which covers
                            // "Bo".
                            int startIndex = ssb.toString().length() + 2 /*冒号后面空了一格*/;
                            ssb.append("//")
                                    .append(forwardAppendEntity.getNickname())
                                    .append(": ");
                            int endIndex = ssb.toString().length() - 2;
                            ssb.append(forwardAppendEntity.getComment());
                            ssb.setSpan(
                                    new LinkSpan(
                                            SkeletonDI.getInstance().getContext(),
                                            forwardAppendEntity.getBid(),
                                            (View v) -> {
                                                //自定义打点 点其它转发昵称
                                                ClickTracker.track("", "", "其他转发昵称", "", "", "");
                                            }),
                                    startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    tvContent.setMovementMethod(LinkTouchMovementMethod.getInstance());
                    TextViewUtils.setText(tvContent, ssb);
                } else {
                    tvContent.setMovementMethod(LinkTouchMovementMethod.getInstance());
                    SpannableStringBuilder buildBaseSpan = LinkSpanBuilder.buildShortLinkText(
                            SkeletonDI.getInstance().getContext(),
                            bean.title.getComment(), (View v) -> {
                                //自定义打点 点文字链接
                                ClickTracker.track("", "文字链接", "", "", "", "");
                            });
                    TextViewUtils.setText(tvContent, buildBaseSpan);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the row keeps what was set before the
            // failure.
            e.printStackTrace();
        }
    }
}
