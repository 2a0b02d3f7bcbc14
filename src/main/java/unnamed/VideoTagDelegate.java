/*
 * Renders the detail list's tag row, which is view type 4, by showing the tag text from the row's
 * bean. The row is hidden when the bean is null, the tag is empty, or binding throws. Tapping the
 * tag notifies the inherited callback when one is set.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privetix.dynamicdetail.R;
import com.privetix.dynamicdetail.entity.DyDetailVideoTagDelegateBean;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;

import java.text.ParseException;

public class VideoTagDelegate<T> extends BaseDetailDelegate<T> {

    public static final String TAG_VIDEO_TAG_ITEM = "tag_video_tag_item";

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_video_tag_item;
    }

    @Override
    public boolean isForViewType(DynamicDetailDelegateData<T> item, int position) {
        return item.viewType == 4;
    }

    @Override
    public void convert(ViewHolder holder, DynamicDetailDelegateData<T> item, int position) throws ParseException {
        try {
            holder.getItemView().setTag(TAG_VIDEO_TAG_ITEM);

            DyDetailVideoTagDelegateBean data = (DyDetailVideoTagDelegateBean) item.data;
            if (null != data) {
                // TextUtils.isEmpty treats both null and "" as empty, so either case hides the
                // row.
                if (!TextUtils.isEmpty(data.tag)) {
                    // Visibility is reset because a recycled row may have been hidden by an
                    // earlier bind.
                    holder.getItemView().setVisibility(View.VISIBLE);
                    TextView tagText = (TextView) holder.getView(R.id.tv_video_tag);
                    tagText.setText(data.tag);
                    tagText.setOnClickListener(v -> {
                        // The callback is checked at click time rather than bind time, so a
                        // callback assigned after binding is still used.
                        if (null != callback) {
                            callback.hideLoading();
                            callback.trackEvent("", "专区", "", "", "", "");
                        }
                    });

                } else {
                    Logger2.info("tanzy", "ItemVideoTagDelegate.convert tag is empty");
                    holder.getItemView().setVisibility(View.GONE);
                }
            } else {
                Logger2.info("tanzy", "ItemReplyDelegate.convert data is null");
                holder.getItemView().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();

            holder.getItemView().setVisibility(View.GONE);
        }
    }

}
