/*
 * Binds viewType 3 items, whose data is a DyDetailVideoContentDelegateBean, to the video row. The
 * row shows a cover image, a play count and a duration from bean.cardInfo, and a cover click is
 * reported to ClickTracker. Tweet rows get the c_f8f8f8 background and hide root_layout when
 * deleted, and other rows get white. formatDuration turns getTotalTime() into two-digit
 * minutes:seconds text, treating the value as seconds.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.dynamicdetail.R;
import com.privetix.dynamicdetail.entity.DyDetailVideoContentDelegateBean;
import com.privetix.dynamicdetail.entity.DynamicDetailDelegateData;

import java.text.MessageFormat;
import java.text.ParseException;

public class VideoContentDelegate<T> extends BaseDetailDelegate<T> {
    public static final String TAG_VIDEO_CONTENT = "tag_video_content_item";


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_video_content;
    }

    @Override
    public boolean isForViewType(DynamicDetailDelegateData<T> item, int position) {
        return item.viewType == 3;
    }

    @Override
    public void convert(ViewHolder holder, DynamicDetailDelegateData<T> item, int position) throws ParseException {
        try {
            holder.getConvertView().setTag(TAG_VIDEO_CONTENT);
            DyDetailVideoContentDelegateBean bean = (DyDetailVideoContentDelegateBean)item.data;
            int color = SkeletonDI.getInstance().getContext().getResources().getColor(com.privetix.dynamicdetail.R.color.c_f8f8f8);

            if (bean.isTweet) {
                holder.getConvertView().setBackgroundColor(color);
                // For tweets with status -1 or -2, only root_layout is hidden, not the convert
                // view, and the method returns before anything else is bound.
                if (bean.status == -1 || bean.status == -2) {
                    holder.getView(R.id.root_layout).setVisibility(View.GONE);
                    return;
                }
            } else {
                holder.getConvertView().setVisibility(View.VISIBLE);
                holder.getConvertView().setBackgroundColor(Color.WHITE);
            }

            // Every other case reaches this line, which shows root_layout again in case an earlier
            // bind of this view hid it.
            holder.getView(R.id.root_layout).setVisibility(View.VISIBLE);
            final ImageView imgVideo = holder.getView(R.id.img_video);
            SkeletonDI.getInstance().getImageLoader().display(bean.cardInfo.getPic800fix(), imgVideo, DisplayOptions2.getVideoCoverOptions(5));

            imgVideo.setOnClickListener(v -> {
                //自定义打点 点视频封面
                ClickTracker.onVideoCoverClick();
                if (bean.isTweet) {
                    ClickTracker.track("", "", "视频", "", "", "");
                } else {
                    //自定义打点 点视频封面
                    ClickTracker.track("", "视频", "", "", "", "");
                }
            });
            TextView tvPlayCount = holder.getView(R.id.tv_play_count);
            // A click count of zero hides the play-count text.
            if (bean.cardInfo.getClick() == 0) {
                tvPlayCount.setVisibility(View.GONE);
            } else {
                tvPlayCount.setVisibility(View.VISIBLE);
                tvPlayCount.setText(NumberFormatter.formatCount(bean.cardInfo.getClick(), 10000d, 1));
            }

            TextView tvVideoTime = holder.getView(R.id.tv_video_time);
            tvVideoTime.setText(formatDuration(bean.cardInfo.getTotalTime()));
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and bindings made before the failure remain.
            e.printStackTrace();
        }

    }

    /**
     * Splits time into time / 60 and time % 60, each padded to at least two digits. For example,
     * 125 gives "02:05" and 3725 gives "62:05". If formatting throws, the "00:00" default is
     * returned.
     */
    public String formatDuration(long time) {
        String result = "00:00";
        try {
            result = MessageFormat.format("{0,number,00}:{1,number,00}", time / 60, time % 60);
        } catch (Exception e) {
        }
        return result;
    }


}
