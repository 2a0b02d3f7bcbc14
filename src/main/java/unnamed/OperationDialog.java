/*
 * Shows a vertical list of text options in a dialog. setItems must be called before the first
 * show, because onCreate builds the adapter from that array. Tapping a row reports its index and
 * then its text to whichever listeners are set, and then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.privetix.ui.R;

import java.util.Arrays;
import java.util.List;

public class OperationDialog extends Dialog {

    private RecyclerView recyclerView;
    private OperationAdapter adapter;

    private String[] items;
    private OnIndexSelectedListener indexListener;
    private OnTextSelectedListener textListener;


    public OperationDialog(@NonNull Context context) {
        super(context);
    }

    public OperationDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dy_dialog_operation);
        recyclerView = (RecyclerView) findViewById(R.id.dy_recycle_view_dialog);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter's list is backed by the array held at creation, while rows read their text
        // from the items field by position, so both must stay the same array.
        adapter = new OperationAdapter(getContext(), R.layout.dy_operation_dialog_item, Arrays.asList(items));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Draws a 1dp divider between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration3(DensityUtils.dip2px(getContext(), 1), Color.parseColor("#f5f5f5")));
    }


    class OperationAdapter extends BaseRecyclerAdapter<String> {

        public OperationAdapter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, String s, int position) {
            TextView textView = holder.getView(R.id.tv_operation);
            textView.setText(items[position]);
            // Either listener may be null and both may be set; the dialog dismisses on every tap
            // regardless.
            textView.setOnClickListener(v -> {
                if (indexListener != null) {
                    indexListener.onIndexSelected(position);
                }
                if (textListener != null) {
                    textListener.onTextSelected(items[position]);
                }
                OperationDialog.this.dismiss();
            });
        }
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setOnIndexSelectedListener(OnIndexSelectedListener indexListener) {
        this.indexListener = indexListener;
    }

    public void setOnTextSelectedListener(OnTextSelectedListener textListener) {
        this.textListener = textListener;
    }

    public interface OnTextSelectedListener {
        void onTextSelected(String text);
    }

    public interface OnIndexSelectedListener {
        void onIndexSelected(int index);
    }
}
