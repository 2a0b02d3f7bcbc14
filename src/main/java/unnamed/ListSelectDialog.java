/*
 * Centered, full-width dialog that shows a list of text items. The constructor sets up the window,
 * loads the items from a string-array resource (relabelling a third entry for pin state and
 * optionally dropping the first), then builds the RecyclerView and its adapter. A row click calls
 * the listener with the item and its position, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.privetix.imlibrary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 显示列表选择。
 */

public class ListSelectDialog extends Dialog {
    private RecyclerView recyclerView;
    private ItemClickListener listener;
    private boolean scrollBarEnabled;
    /**
     * loadItems replaces this list before initViews hands it to the adapter. After that, setItems
     * changes it only in place, so the adapter keeps seeing the same list.
     */
    private List<CharSequence> items = new ArrayList<>();
    private boolean includeFirstItem = true;
    private BaseRecyclerAdapter<CharSequence> adapter;
    /**
     * Above 0, the third menu entry reads "取消置顶". At 0 or below, it reads "置顶".
     */
    private int pinStatus;

    /**
     * Copies the input before clearing, so passing this dialog's own list does not empty it. A
     * null input gives an empty list.
     */
    public ListSelectDialog setItems(List<CharSequence> items) {
        List<CharSequence> newItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        this.items.clear();
        this.items.addAll(newItems);
        adapter.notifyDataSetChanged();
        return this;
    }

    public ListSelectDialog setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public ListSelectDialog setScrollBarEnabled(boolean scrollBarEnabled) {
        this.scrollBarEnabled = scrollBarEnabled;
        return this;
    }

    /**
     * Uses the im_list_dialog theme.
     */
    public ListSelectDialog(Context context, int popupMenuRes, int pinStatus, boolean defaultItem) {
        this(context, R.style.im_list_dialog, popupMenuRes, pinStatus, defaultItem);
    }

    /**
     * Order matters: the items must be loaded before initViews creates the adapter over them.
     */
    public ListSelectDialog(Context context, int themeResId, int popupMenuRes, int pinStatus, boolean defaultItem) {
        super(context, themeResId);
        this.pinStatus = pinStatus;
        this.includeFirstItem = defaultItem;
        configureWindow();
        loadItems(popupMenuRes);
        initViews();
    }

    private void configureWindow() {
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
    }

    private void loadItems(int popupMenuRes) {
        // With a resource id of 0 or less, items stays empty.
        if (popupMenuRes > 0) {
            Resources res = getContext().getResources();
            String[] arr = res.getStringArray(popupMenuRes);
            // Only arrays with at least three entries get the pin label, and it always overwrites
            // index 2.
            if (arr.length >= 3) {
                if (pinStatus > 0){
                    arr[2] = "取消置顶";
                }else{
                    arr[2] = "置顶";
                }
            }
            items = new ArrayList<>(Arrays.asList(arr));
            // Example: with defaultItem false, an array of A, B, C becomes B, C. Index 2 was
            // relabelled before the removal, so the pin label ends up at index 1.
            if (!includeFirstItem) {
                items.remove(0); // 移除第一项
            }
        }
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.im_dialog_list);
        setCanceledOnTouchOutside(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Reads the field while the constructor is running.
        recyclerView.setVerticalScrollBarEnabled(scrollBarEnabled);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseRecyclerAdapter<CharSequence>(getContext(), R.layout.im_item_list_text, items) {
            @Override
            protected void convert(ViewHolder holder, CharSequence o, int position) {
                holder.setText(R.id.tv_content, o);
                // The dialog closes only when a listener is set. Without one, a click leaves it
                // open.
                holder.itemView.setOnClickListener((View v) -> {
                    if (listener != null) {
                        listener.onItemClick(o, position);
                        dismiss(); // 自动消失
                    }
                });
                // Hides the divider under the last row only. Every other row shows it.
                if (position == getItemCount() - 1) {
                    holder.setVisible(R.id.v_line, false);
                } else {
                    holder.setVisible(R.id.v_line, true);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public interface ItemClickListener {
        void onItemClick(CharSequence item, int position);
    }
}
