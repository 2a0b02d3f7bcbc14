package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.dialog.R;

/**
 * The video publish page's "edit cover" choice: take a photo (the callback's onConfirm, the page
 * opens the camera) or pick one (onCancel, the page opens the picture selector). Cancel only
 * closes it.
 */
public class ChangeCoverDialog extends DialogFragment {
    private ActionCallback actionCallback;

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_dim);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_cover, container, false);
        view.findViewById(R.id.tv_take_photo).setOnClickListener(v -> {
            dismiss();
            if (actionCallback != null) {
                actionCallback.onConfirm();
            }
        });
        view.findViewById(R.id.tv_choose_picture).setOnClickListener(v -> {
            dismiss();
            if (actionCallback != null) {
                actionCallback.onCancel();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
