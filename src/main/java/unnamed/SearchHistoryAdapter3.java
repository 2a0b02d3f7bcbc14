/*
 * Lists search-history keywords, showing at most MAX_DISPLAY_COUNT rows until setExpanded(true) is
 * called. Taps on each row's delete icon go to an optional listener, along with the row position
 * and keyword.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.privetix.searchlibrary.R;

import java.util.List;

public class SearchHistoryAdapter3 extends BaseRecyclerAdapter<String> {
    /**
     * This field is public, static and mutable, so a change affects every instance. It only takes
     * effect the next time getItemCount runs, for example after setExpanded.
     */
    public static int MAX_DISPLAY_COUNT = 2;
    private boolean expanded = false;
    private OnHistoryDeleteListener deleteListener;

    public void setOnHistoryDeleteListener(OnHistoryDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnHistoryDeleteListener {
        void onHistoryDelete(View view, int position, String keyword);
    }

    public SearchHistoryAdapter3(Context context, List<String> data) {
        super(context, R.layout.item_history_search, data);
    }

    /**
     * 重写getItemCount方法，根据展开状态返回不同的数量
     * @return 如果未展开，最多返回MAX_DISPLAY_COUNT条数据；如果展开，返回所有数据
     */
    @Override
    public int getItemCount() {
        // Null or empty data gives 0. When collapsed, 5 items with a limit of 2 give 2, and 1 item
        // gives 1.
        if (dataList != null && dataList.size() > 0) {
            if (expanded) {
                return dataList.size(); // 展开状态，返回所有数据
            } else {
                // 非展开状态，只返回MAX_DISPLAY_COUNT条数据
                return dataList.size() > MAX_DISPLAY_COUNT ? MAX_DISPLAY_COUNT : dataList.size();
            }
        }
        return 0;
    }

    @Override
    protected void convert(ViewHolder holder, final String s, final int position) {
        holder.setText(R.id.tv_content, s);
        View view = holder.getView(R.id.iv_item_search_delete);
        // The listener receives position and s as they were when this row was bound.
        // DebouncedClickListener routes the click to onSingleClick.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onHistoryDelete(v, position, s);
                }
            }
        });
    }
    /**
     * 获取当前展开状态
     * @return 是否展开
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 设置展开状态
     * @param expanded true表示展开，false表示收起
     */
    public void setExpanded(boolean expanded) {
        // notifyDataSetChanged makes the RecyclerView ask getItemCount again, so the row count
        // switches between the cap and the full list.
        this.expanded = expanded;
        // 通知数据变化，刷新UI
        notifyDataSetChanged();
    }
}
