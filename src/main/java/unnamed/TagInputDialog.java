/*
 * A bottom-anchored dialog for typing a custom tag of at most 8 characters, which it hands to an
 * OnTagSendListener when send is tapped. The constructor inflates the layout and wires the watcher
 * and the button. onCreate then makes the window full width, undimmed and keyboard-visible.
 * Sending neither clears nor closes the dialog, so callers use clearInput and dismiss, and dismiss
 * hides the keyboard first.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.privetix.usercenter.R;

public class TagInputDialog extends Dialog {
    private Context context;
    private EditText input;
    private OnTagSendListener listener;

    public TagInputDialog(Context context) {
        super(context, R.style.zone_dialog_dim);
        this.context = context;
        setContentView(R.layout.dialog_zone_hunter_tag_custom);

        initViews();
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
        // A dim amount of 0 overrides whatever dim the dialog style sets, so the screen behind
        // stays as it is.
        window.setDimAmount(0);
        window.setAttributes(params);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void initViews() {
        input = (EditText) findViewById(R.id.et_hunter_custom_tag_content);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Past 8 characters the last character is cut, wherever the new text went. Each
                // call cuts only one, but the edit re-enters this watcher, so a longer paste is
                // trimmed one character per pass down to 8, with a toast on each pass.
                if (s.length() > 8) {
                    ToastUtils.showShortToast(context, "风格标签不能超过8个字哦");
                    input.setText(s.delete(s.length() - 1, s.length()));
                    // setText puts the cursor at the start, so it is moved back to the end.
                    input.setSelection(input.getText().length());
                }
            }
        });

        // The text is sent as typed, even when empty, and the dialog stays open.
        findViewById(R.id.btn_hunter_custom_tag_send).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSend(input.getText().toString());
            }
        });
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the input is still attached.
        SoftKeyboardUtils.hideKeyboardForView(input);
        super.dismiss();
    }

    public void setListener(OnTagSendListener listener) {
        this.listener = listener;
    }

    public void clearInput() {
        // Emptying the input runs the watcher, which does nothing at 8 characters or fewer.
        input.setText("");
    }

    public interface OnTagSendListener {
        void onSend(String input);
    }
}
