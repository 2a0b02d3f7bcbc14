/*
 * A bottom-anchored, full-width dialog collects one line of text and reports it through a
 * StringResultListener. The confirm view passes the typed text to onSuccess, and the cancel view
 * calls onFailure with null. The constructor inflates the layout and wires both click targets
 * before onCreate sizes the window, so setInputHints can be called right after construction. show
 * raises the keyboard and prints a BadTokenException's stack trace rather than letting it
 * propagate.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.privetix.usercenter.R;

@Deprecated
public class CreatePaiListDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private EditText titleInput;

    private StringResultListener listener;

    public CreatePaiListDialog(Context context) {
        super(context, R.style.zone_dialog_dim);
        this.context = context;
        setContentView(R.layout.dialog_zone_create_pai_list);

        initViews();
        // Touching outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void initViews() {
        titleInput = (EditText) findViewById(R.id.et_pai_list_title);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * width goes to the input's setMaxWidth in pixels. Both button labels are looked up by id
     * again on every call.
     */
    public void setInputHints(String hint, String leftBtnHint, String rightBtnHint, int width) {
        titleInput.setHint(hint);
        titleInput.setMaxWidth(width);
        ((TextView) findViewById(R.id.tv_cancel)).setText(leftBtnHint);
        ((TextView) findViewById(R.id.tv_sure)).setText(rightBtnHint);
    }

    @Override
    public void show() {
        // The soft input mode is set before super.show, so the keyboard opens together with the
        // dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void setListener(StringResultListener l) {
        listener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sure) {
            // Neither branch dismisses the dialog, so closing it is left to the listener or its
            // caller. With no listener set, both buttons do nothing.
            if (listener != null) {
                listener.onSuccess(titleInput.getText().toString());
            }
        } else if (id == R.id.tv_cancel && listener != null) {
            listener.onFailure(null);
        }
    }
}
