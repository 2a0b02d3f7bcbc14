/*
 * Shows a screen-wide dialog at the bottom of the screen that lists text items vertically and
 * reports which one was tapped. newInstance sets the listener and the items. onCreateView inflates
 * the layout once and builds the list from images. A tap dismisses the dialog and then calls the
 * listener with the position.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.privetix.weex.R;

import java.util.ArrayList;
import java.util.List;

public class UploadImgDialog2 extends DialogFragment implements DismissableView{

    public static final String TAG = "UploadImgDialog";
    protected View rootView;
    private RecyclerView recyclerView;

    private ItemSelectListener listener;
    /**
     * The listener and the items are kept in fields, not in the fragment arguments.
     */
    public static UploadImgDialog2 newInstance(ItemSelectListener listener, List<String> texts){
        UploadImgDialog2 uploadImgDialog = new UploadImgDialog2();
        uploadImgDialog.listener = listener;
        uploadImgDialog.setImages(texts);
        return uploadImgDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept, so a repeated onCreateView returns the same view without rebuilding
        // the list.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.weex_dialog_upload_img,container,false);
            initViews();
        }
        return rootView;
    }

    private void initViews(){
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycle_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the images field itself; nothing here notifies it when setImages
        // changes that list later.
        adapter = new ItemListAdapter(getActivity(),images);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Dismisses before calling back, so the listener runs while the dialog is already
                // closing.
                dismiss();
                if(listener != null) {
                    listener.onItemSelected(position);
                }
            }
        });

    }

    @Override
    public void onStart() {
        // The window is adjusted before super.onStart, which shows the dialog: its width is set to
        // the screen's pixel width, it sits at the bottom, and a touch outside cancels it.
        if(getDialog() != null && getDialog().getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().getAttributes().width = dm.widthPixels;
            getDialog().setCanceledOnTouchOutside(true);
        }
        super.onStart();
    }

    @Override
    public void dismissIfShowing() {
        if(getDialog() != null && getDialog().isShowing()) {
            dismiss();
        };
    }


    protected ArrayList<String> images = new ArrayList<>();
    public void setImages(List<String> texts) {
        // Replaces the items rather than appending to them; a null list makes addAll throw.
        images.clear();
        images.addAll(texts);
    }


    private ItemListAdapter adapter = null;

}
