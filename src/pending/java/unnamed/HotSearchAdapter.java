/*
 * Renders hot-search keywords as a ranked list followed by a "more" row. The base adapter asks
 * each registered delegate's isForViewType which layout fits a position, then calls that
 * delegate's convert to fill the row. Keyword rows pass clicks to the adapter's single listener,
 * while the more row opens a web page through SkeletonDI. Both delegates compare positions with
 * getItemCount at bind time, so changing the data size changes which row is the more row.
 */
package unnamed;

import android.content.Context;

import com.privetix.searchlibrary.R;
import com.privetix.skeleton.modules.search.entity.HotKeywordEntity;

import java.text.ParseException;
import java.util.List;

/**
 * The last position always renders as the more entry, labelled with that item's keyword. All
 * earlier items are ranked keywords. The data list therefore needs a trailing item for the button.
 * With a single item, only the more entry shows.
 */
public class HotSearchAdapter extends MultiItemTypeAdapter<HotKeywordEntity.HotKeywordListBean> {

    /**
     * Shared by every keyword row and read when a row is clicked, so a listener set after binding
     * still receives clicks; while null, keyword clicks do nothing.
     */
    private OnKeywordClickListener clickListener;

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnKeywordClickListener {
        void onKeywordClick(HotKeywordEntity.HotKeywordListBean entity);
    }

    /**
     * The two position tests never overlap and together cover every position, so exactly one
     * delegate matches each row and registration order does not matter.
     */
    public HotSearchAdapter(Context context, List<HotKeywordEntity.HotKeywordListBean> data) {
        super(context, data);

        // 添加关键词项布局
        addItemViewDelegate(new KeywordItemDelegate());

        // 添加更多按钮布局
        addItemViewDelegate(new MoreItemDelegate());
    }

    /**
     * 热搜关键词普通布局
     */
    class KeywordItemDelegate implements ItemViewDelegate<HotKeywordEntity.HotKeywordListBean> {

        private KeywordItemDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_in_search;
        }

        /**
         * With 5 items, positions 0 to 3 match here and position 4 is left for the more row.
         */
        @Override
        public boolean isForViewType(HotKeywordEntity.HotKeywordListBean item, int position) {
            // 排除最后一个 position，留给更多按钮
            return position < getItemCount() - 1 ;
        }

        /**
         * Rank text is position plus one, so position 0 shows "1". Exposure is reported on every
         * convert call, so a row that is bound again reports again.
         */
        @Override
        public void convert(ViewHolder holder, HotKeywordEntity.HotKeywordListBean entity, int position) throws ParseException {
            // 设置关键词文本
            holder.setText(R.id.tv_name, entity.getKeyword());

            // 设置排名
            holder.setText(R.id.tv_rank, String.valueOf(position + 1));

            // 设置排名背景颜色
            if (position == 0) {
                // Positions 0, 1 and 2 each get their own background; every later position shares
                // the one below.
                holder.setBackgroundRes(R.id.tv_rank, R.drawable.shape_ff6644_r3);
            } else if (position == 1) {
                holder.setBackgroundRes(R.id.tv_rank, R.drawable.shape_ff9942_r3);
            } else if(position == 2){
                holder.setBackgroundRes(R.id.tv_rank, R.drawable.shape_ffd200_r3);
            } else {
                holder.setBackgroundRes(R.id.tv_rank, R.drawable.shape_cccccc_r3);
            }

            // 设置点击事件
            holder.setOnClickListener(R.id.lv_item_in_search, v -> {
                if (clickListener != null) {
                    clickListener.onKeywordClick(entity);
                }
            });

            // 上报曝光事件
            EventReporter.reportSearchExposure(entity.getId(), "0", "0", "1", "1-7");
        }
    }

    /**
     * 更多按钮布局
     */
    class MoreItemDelegate implements ItemViewDelegate<HotKeywordEntity.HotKeywordListBean> {

        private MoreItemDelegate() {
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_everyone_in_search_more;
        }

        @Override
        public boolean isForViewType(HotKeywordEntity.HotKeywordListBean item, int position) {
            // 只匹配最后一个 position，用于更多按钮
            return position == getItemCount() - 1;
        }

        /**
         * The item only supplies the label text. The click always opens the same hot-search URL
         * and reports a click without using clickListener.
         */
        @Override
        public void convert(ViewHolder holder, HotKeywordEntity.HotKeywordListBean item, int position) throws ParseException {
            // 设置更多文本
            holder.setText(R.id.tv_more, item.getKeyword());

            // 设置点击事件
            holder.setOnClickListener(R.id.tv_more, view -> {
                // 跳转到更多热搜页面
                String url =  WebUrls.hotSearchUrl;
                // context comes from the adapter base class.
                SkeletonDI.getInstance().getWebRouter().openUrl(context, url);
                // 上报点击事件
                EventReporter.reportSearchClick("0", "0", "0", "1", "1-6");
            });
        }
    }



}
