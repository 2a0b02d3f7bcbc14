/*
 * Binds viewType 2 items, whose data is a DyDetailLiveContentDelegateBean, to the live row: a
 * cover image, a viewer count and a live or ended label with a left icon, plus a cover click that
 * is reported to ClickTracker. Tweet rows get the c_f8f8f8 background and are hidden when deleted,
 * and other rows get white.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.dynamicdetail.R;
import com.privetix.dynamicdetail.entity.DyDetailLiveContentDelegateBean;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;

import java.text.ParseException;

public class LiveContentDelegate<T> extends BaseDetailDelegate<T> {
    public static final String TAG_LIVE_CONTENT = "tag_live_content_item";

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_live_content;
    }

    @Override
    public boolean isForViewType(DynamicDetailDelegateData<T> item, int position) {
        return item.viewType == 2;
    }

    @Override
    public void convert(ViewHolder holder, DynamicDetailDelegateData<T> item, int position) throws ParseException {
        try {
            holder.getConvertView().setTag(TAG_LIVE_CONTENT);
            DyDetailLiveContentDelegateBean bean = (DyDetailLiveContentDelegateBean) item.data;
            int color = SkeletonDI.getInstance().getContext().getResources().getColor(com.privetix.dynamicdetail.R.color.c_f8f8f8);

            if (bean.isTweet) {
                holder.getConvertView().setBackgroundColor(color);
                // A tweet with status -1 or -2 hides the whole row and returns before the cover,
                // count and label are bound. Every other row is set visible again, because an
                // earlier bind of this recycled view may have hidden it.
                if (bean.status == -1 || bean.status == -2) {
                    holder.getConvertView().setVisibility(View.GONE);
                    return;
                }
                holder.getConvertView().setVisibility(View.VISIBLE);
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);
                holder.getConvertView().setBackgroundColor(Color.WHITE);
            }

            final ImageView imgLive = holder.getView(R.id.img_live);
            SkeletonDI.getInstance().getImageLoader().display(bean.liveInfo.getPic(), imgLive, DisplayOptions2.getLiveCoverOptions());
            // The cover click calls onLiveCoverClick and then track, with the label in the third
            // argument for tweets and in the second argument otherwise.
            imgLive.setOnClickListener(v -> {
                //自定义打点 点直播封面
                ClickTracker.onLiveCoverClick();
                if (bean.isTweet) {
                    ClickTracker.track("", "", "直播", "", "", "");
                } else {
                    //自定义打点 点直播封面
                    ClickTracker.track("", "直播", "", "", "", "");
                }

            });
            TextView tvViewerNum = holder.getView(R.id.tv_viewer_num);
            // A watch count of zero hides the viewer-count text instead of showing 0.
            if (bean.liveInfo.getOnWatchNum() == 0) {
                tvViewerNum.setVisibility(View.GONE);
            } else {
                tvViewerNum.setVisibility(View.VISIBLE);
                tvViewerNum.setText(NumberFormatter.formatCount(bean.liveInfo.getOnWatchNum(), 10000d, 1));
            }

            TextView tvLiving = holder.getView(R.id.tv_living);
            // Calling equals on the literal keeps a null status from throwing. Null, or any value
            // other than "1", shows the ended text and icon.
            if ("1".equals(bean.liveInfo.getStatus())) {
                tvLiving.setText("直播中");
                Drawable drawable = SkeletonDI.getInstance().getContext().getResources().getDrawable(com.privetix.dynamicdetail.R.drawable.dy_icon_liveing);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first. Otherwise the icon may not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // 设置左图标
                tvLiving.setCompoundDrawables(drawable, null, null, null);
            } else {
                tvLiving.setText("已结束");
                Drawable drawable = SkeletonDI.getInstance().getContext().getResources().getDrawable(com.privetix.dynamicdetail.R.drawable.dy_icon_live_end);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // 设置左图标
                tvLiving.setCompoundDrawables(drawable, null, null, null);
            }
        } catch (Exception e) {
            // Any exception, such as one from a null liveInfo, is printed and swallowed, and the
            // row keeps whatever was set before it.
            e.printStackTrace();
        }
    }


}
