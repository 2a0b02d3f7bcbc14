/*
 * Shows a bottom-anchored, full-screen dialog for typing danmaku text. onViewCreated finds the
 * views, builds the setting panel, sets the style icon from the cached text size and color, and
 * then posts a task that focuses the input and opens the keyboard. Two icons swap places: one
 * shows the setting panel and hides the keyboard, and the other restores the input. Sending only
 * passes the raw text to the SendListener, so the owner decides when to dismiss the dialog or call
 * clearInput.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.danmaku.R;
import com.privetix.danmaku.barrage.VideoBarrageSettingView;

public class BarrageDialog extends DialogFragment {
    private Context context;
    /**
     * The screen height in pixels, read in onCreate. The layout listener compares it with the
     * visible frame.
     */
    private int screenHeight;
    private int keyboardHeight = -1;
    private View rootView;
    private ViewGroup rootLayout;
    private ImageView settingTextIcon;
    private ImageView keyboardIcon;
    private EditText inputEdit;
    private TextView countText;
    private TextView sendText;
    /**
     * The setting panel is created in setupSettingView and shared by both mode switches and
     * dismiss. The mode methods assume it is not null.
     */
    private VideoBarrageSettingView settingView;
    /**
     * Stays null until setSendListener is called. Until then, taps on send do nothing.
     */
    private SendListener sendListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context is used for the screen height and is cast to Activity in the layout
        // listener, so the dialog must be attached to an Activity.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.barrage_dialog);
        screenHeight = DensityUtils.getScreenHeight(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_barrage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        setupRootLayout();
        setupInputViews();
        setupSettingView();
        updateTextStyleIcon();
        // Posting defers the keyboard request to the view's message queue, so it runs after view
        // creation finishes rather than during it.
        view.post(new KeyboardShowTask(this));
    }

    final void showInputKeyboard() {
        focusInput();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so its window can be pinned to the bottom and sized to
        // fill the screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    private void setupRootLayout() {

        rootView.findViewById(R.id.v_close).setOnClickListener(v -> dismiss());
        rootLayout = (ViewGroup) rootView.findViewById(R.id.rl_root);
        // Runs on every layout pass of the root. It measures how much the visible frame is
        // shortened: with a 1920 px screen and a frame bottom of 1100, the difference is 820. The
        // value is only logged and not stored.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int heightDifference = screenHeight - r.bottom;
            Log.e("TAG", screenHeight + "--" + r.bottom + "--" + heightDifference);
        });
    }

    private void setupInputViews() {
        settingTextIcon = (ImageView) rootView.findViewById(R.id.iv_big_barrage_setting_text);
        keyboardIcon = (ImageView) rootView.findViewById(R.id.iv_big_barrage_input_keyboard);
        inputEdit = (EditText) rootView.findViewById(R.id.et_big_barrage_input);
        countText = (TextView) rootView.findViewById(R.id.tv_big_barrage_input_num);
        sendText = (TextView) rootView.findViewById(R.id.tv_big_barrage_send);

        inputEdit.addTextChangedListener(new InputTextWatcher());

        // Send starts disabled, and the text watcher enables it once the input has at least one
        // character.
        sendText.setEnabled(false);
        settingTextIcon.setOnClickListener(v -> switchToInputMode());
        keyboardIcon.setOnClickListener(v -> focusInput());
        sendText.setOnClickListener(v -> sendBarrage());
        // Tapping the input restores the setting icon and resets the panel, as switchToSettingMode
        // does.
        inputEdit.setOnClickListener(v -> switchToSettingMode());
    }

    private void sendBarrage() {
        if (sendListener != null) {
            // The text goes out untrimmed. Emptiness and other checks are left to the listener.
            sendListener.onSend(inputEdit.getText().toString());
        }
    }

    /**
     * Hides the setting icon, shows the keyboard icon, closes the keyboard, shows the setting
     * panel, and reports an analytics event.
     */
    private void switchToInputMode() {
        settingTextIcon.setVisibility(View.GONE);
        keyboardIcon.setVisibility(View.VISIBLE);
        SoftKeyboardUtils.hideKeyboardForView(inputEdit);
        settingView.setVisible(true);
        Analytics.reportNamedEvent("app_播放页_播放器模块点击", "全屏_弹幕设置");
    }

    private void focusInput() {
        // Restores the icons and resets the panel first. Both focusable flags are then set so that
        // requestFocus can succeed in touch mode before the keyboard is shown.
        switchToSettingMode();
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        SoftKeyboardUtils.showKeyboardForEditText(inputEdit);
    }

    private void switchToSettingMode() {
        keyboardIcon.setVisibility(View.GONE);
        settingTextIcon.setVisibility(View.VISIBLE);
        settingView.reset();
    }

    private void setupSettingView() {
        // The user token is read once, when the panel is built. Size and color changes refresh the
        // icon, word callbacks append to the input, and the VIP, locked and close callbacks all
        // dismiss the dialog.
        String token = SkeletonDI.getInstance().getUserInfo().getToken();
        settingView = new VideoBarrageSettingView(context, rootLayout, false, token, new BarrageCallback() {
            @Override
            public void onTextSizeChanged(String skinId) {
                updateTextStyleIcon();
            }

            @Override
            public void onColorChanged(String skinId) {
                updateTextStyleIcon();
            }

            @Override
            public void onHotWordChanged(String word) {
                appendText(word);
            }

            @Override
            public void onSettingChanged(String word) {
                appendText(word);
            }

            @Override
            public void openVipPage() {
                SkeletonDI.getInstance().getWebRouter().openH5Page(context, WebUrls.webVipUrl);
                dismiss();
            }

            @Override
            public void onLockedClick() {
                dismiss();
            }

            @Override
            public void onClose() {
                dismiss();
            }
        });
    }

    private void updateTextStyleIcon() {
        // Reads the same cache keys and defaults that the presenter uses when sending, so the icon
        // matches what will be posted. A size or color outside the listed cases leaves the current
        // icon unchanged. For example, "big" with an unlisted color changes nothing.
        String textSize = SkeletonDI.getInstance().getCacheManager().getString("barrage_get_text_size_key", "middle");
        String textColor = SkeletonDI.getInstance().getCacheManager().getString("barrage_get_text_color", "ffffff");
        switch (textSize) {
            case "small":
                switch (textColor) {
                    case "ffffff":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_white_small);
                        break;
                    case "61aeff":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_blue_small);
                        break;
                    case "ff6655":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_red_small);
                        break;
                    case "fcd418":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_yellow_small);
                        break;
                    case "b877f1":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_purple_small);
                        break;
                    case "31d28b":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_green_small);
                        break;
                }
                break;
            case "middle":
                switch (textColor) {
                    case "ffffff":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_white_middle);
                        break;
                    case "61aeff":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_blue_middle);
                        break;
                    case "ff6655":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_red_middle);
                        break;
                    case "fcd418":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_yellow_middle);
                        break;
                    case "b877f1":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_purple_middle);
                        break;
                    case "31d28b":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_green_middle);
                        break;
                }
                break;
            case "big":
                switch (textColor) {
                    case "ffffff":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_white_big);
                        break;
                    case "61aeff":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_blue_big);
                        break;
                    case "ff6655":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_red_big);
                        break;
                    case "fcd418":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_yellow_big);
                        break;
                    case "b877f1":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_purple_big);
                        break;
                    case "31d28b":
                        settingTextIcon.setImageResource(R.drawable.video_danmaku_text_green_big);
                        break;
                }
                break;
        }
    }

    private void appendText(String word) {
        // Existing text is trimmed before the word is added, so "hi " plus "wow" becomes "hiwow".
        // setText then fires the watcher, which updates the count and moves the cursor to the end.
        String text = inputEdit.getText().toString().trim() + word;
        inputEdit.setText(text);
    }

    public void clearInput() {
        // Firing the watcher with empty text resets the counter to 30 and disables send.
        inputEdit.setText("");
    }


    @Override
    public void dismiss() {
        // The showing check makes repeated or early calls do nothing. After closing, it hides the
        // keyboard and restores the setting icon, so the next show starts in the same state.
        if (getDialog() != null && getDialog().isShowing()) {
            super.dismiss();
            SoftKeyboardUtils.hideKeyboardForView(inputEdit);
            switchToSettingMode();
        }
    }

    /**
     * Keeps the remaining-character counter, the send button and the cursor in step with the input
     * after every edit.
     */
    class InputTextWatcher implements TextWatcher {
        private InputTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() >= 0) {
                // The counter shows 30 minus the length, so 12 characters display 18.
                countText.setText(30 - s.length() + "");
            }
            if (s.length() > 0) {
                sendText.setEnabled(true);
            } else {
                sendText.setEnabled(false);
            }

            if (s.length() > 0) {
                int editEnd = inputEdit.length();
                // Moves the cursor to the end after programmatic changes such as appendText. The
                // position is clamped to the field's length.
                inputEdit.setSelection(s.length() > editEnd ? editEnd : s.length());
            }
        }
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * Receives the input's raw text when send is tapped.
     */
    public interface SendListener {
        void onSend(String text);
    }
}
