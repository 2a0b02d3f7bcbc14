/*
 * A bottom-anchored dialog fragment listing strings in a vertical RecyclerView, with an optional
 * title above them. newInstance stores the listener, items and title in fields; onCreateView
 * builds the view once and wires the adapter, and onStart stretches the window to the screen
 * width. Picking a row dismisses the dialog and then passes the row's position to the listener.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.privetix.ui.R;

import java.util.ArrayList;
import java.util.List;

public class UploadImgDialog extends DialogFragment {
    private RecyclerView recyclerView;
    private String title;
    protected View rootView;
    private TextView titleView;
    private BottomListAdapter adapter = null;
    protected ArrayList<String> items = new ArrayList<>();
    private OnItemPickListener listener;
    public static final String DIALOG_TAG = "UploadImgDialog";

    public static UploadImgDialog newInstance(OnItemPickListener listener, List<String> items) {
        // An empty title hides the title view.
        return newInstance(listener, items, "");
    }

    public static UploadImgDialog newInstance(OnItemPickListener listener, List<String> items, String title) {
        UploadImgDialog dialog = new UploadImgDialog();
        dialog.listener = listener;
        dialog.setItems(items);
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,  @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls return the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_list_bottom, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_listview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new BottomListAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        titleView = (TextView) rootView.findViewById(R.id.bottomListTitle);
        // TextUtils.isEmpty treats null and empty alike, so both hide the title.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        // The dialog is dismissed before the listener runs; with no listener a pick only closes
        // it.
        adapter.setItemClickListener(position -> {
            dismiss();
            if (listener != null) {
                listener.onItemPicked(position);
            }
        });
    }

    @Override
    public void onStart() {
        // Window changes run before super.onStart, which shows the dialog, and are skipped when no
        // dialog or window exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().setWindowAnimations(R.style.AnimBottom);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            // The width is set on the live attributes object to the display's pixel width, making
            // the sheet span the screen.
            getDialog().getWindow().getAttributes().width = dm.widthPixels;
            getDialog().setCanceledOnTouchOutside(true);
        }
        super.onStart();
    }

    public void setItems(List<String> list) {
        // Copies the strings into the existing items list; a null list makes addAll throw
        // NullPointerException.
        items.clear();
        items.addAll(list);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public interface OnItemPickListener {
        void onItemPicked(int position);
    }
}
