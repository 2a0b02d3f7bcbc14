/*
 * Binds viewType 6 items to the reply header row. Its DyDetailReplyHeaderDelegateBean picks one of
 * three states through getShowType(): a comment count, a loading area, or an error with a retry
 * button. Each bind first hides the loading, error and empty views, then shows only the one that
 * the state needs. A null bean hides the row and clears its tag.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.privetix.dynamicdetail.R;
import com.privetix.dynamicdetail.entity.DyDetailReplyHeaderDelegateBean;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;
import com.privetix.ui.view.LoadingButtonView;

import java.text.ParseException;

public class ReplyHeaderDelegate<T> extends BaseDetailDelegate<T> {
    public static final String TAG_REPLY_HEADER = "tag_reply_header";
    private LoadingButtonView loadingButtonView;


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_reply_header;
    }

    @Override
    public boolean isForViewType(DynamicDetailDelegateData<T> item, int position) {
        return item.viewType == 6;
    }

    @Override
    public void convert(ViewHolder holder, DynamicDetailDelegateData<T> item, int position) throws ParseException {
        try {
            DyDetailReplyHeaderDelegateBean dateBean = (DyDetailReplyHeaderDelegateBean)item.data;
            if (dateBean != null) {

                //reply_header的操作
                holder.getConvertView().setVisibility(View.VISIBLE);
                holder.getConvertView().setTag(TAG_REPLY_HEADER);
                holder.getView(R.id.rl_reply_loading).setVisibility(View.GONE);
                holder.getView(R.id.rl_error_retry).setVisibility(View.GONE);
                holder.getView(R.id.img_reply_empty).setVisibility(View.GONE);
                TextView tvReplyCount = holder.getView(R.id.tv_reply_count);
                // A showType other than 0, 1 or 2 leaves all three overlays hidden and leaves the
                // count text as it was.
                if (dateBean.getShowType() == 0) {
                    //正常显示评论数
                    if (dateBean.getReplyCount() <= 0) {
                        tvReplyCount.setText("评论");
                        if (dateBean.isNumSet()) {
                            holder.getView(R.id.img_reply_empty).setVisibility(View.VISIBLE);
                        }
                    } else {
                        StringBuilder sb = new StringBuilder("评论");
                        // The formatted count is appended after the label inside full-width
                        // parentheses.
                        sb.append("（").append(NumberFormatter.formatCount(dateBean.getReplyCount(), 10000d, 1)).append("）");
                        tvReplyCount.setText(sb.toString());
                        holder.getView(R.id.img_reply_empty).setVisibility(View.GONE);
                    }
                } else if (dateBean.getShowType() == 1) {
                    //显示loading
                    holder.getView(R.id.rl_reply_loading).setVisibility(View.VISIBLE);
                    tvReplyCount.setText("评论");
                } else if (dateBean.getShowType() == 2) {
                    //显示错误提示
                    holder.getView(R.id.rl_error_retry).setVisibility(View.VISIBLE);
                    TextView tvErrTips = holder.getView(R.id.tv_reply_error_tips);
                    tvErrTips.setText(dateBean.getErrTips());
                    View tvReplyRetry = holder.getView(R.id.tv_reply_retry);
                    // The retry click only calls ClickTracker.onReplyRetryClick, and the listener
                    // is set again on every bind in this state.
                    tvReplyRetry.setOnClickListener(v -> ClickTracker.onReplyRetryClick());
                    tvReplyCount.setText("评论");
                }


            } else {
                Logger2.info("dynamic_dev", "ItemUserInfoDelegate.convert data is null");
                holder.getConvertView().setVisibility(View.GONE);
                // Clearing the tag means the hidden row no longer carries TAG_REPLY_HEADER.
                holder.getConvertView().setTag(null);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and whatever was already set on the row stays.
            e.printStackTrace();
        }
    }
}
