package com.privetix.aipaikeyboard.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.privetix.aipaikeyboard.emotion.EmoticonsKeyBoard;
import com.privetix.aipaikeyboard.emotion.widget.EmoticonsEditText;

/**
 * The comment input a web page asks for (BaseWebViewFragment's keyboard): an emoticon-aware edit
 * field with an emoticon button and a send button above the emoticon panel. Closing the input
 * (reset, or a tap on the blank area) tells the reset listener.
 */
public class WebEmoticonsKeyBoard extends EmoticonsKeyBoard {

    /** Told each time the input is closed. */
    public interface OnResetListener {
        void onReset();
    }

    private EmoticonsEditText etChat;
    private TextView btnFace;
    private TextView btnSend;
    private boolean adapterSet;
    private OnResetListener resetListener;

    public WebEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getKeyBoardLayout() {
        Context context = getContext();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        bar.setBackgroundColor(0xffffffff);

        etChat = new EmoticonsEditText(context);
        bar.addView(etChat, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnFace = new TextView(context);
        btnFace.setText("表情");
        btnFace.setPadding(padding, 0, padding, 0);
        bar.addView(btnFace, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        btnSend = new TextView(context);
        btnSend.setText("发送");
        btnSend.setPadding(padding, 0, 0, 0);
        bar.addView(btnSend, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return bar;
    }

    @Override
    protected void initView() {
        super.initView();
        btnFace.setOnClickListener(v -> funcLayout.toggleFuncView(FUNC_TYPE_EMOTICON, isSoftKeyboardShown(), etChat));
    }

    /** True until the emoticon adapter has been given. */
    public boolean needsSetup() {
        return !adapterSet;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        adapterSet = true;
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public View getBtnSend() {
        return btnSend;
    }

    /** Opens the emoticon panel in place of the soft keyboard. */
    public void showEmotionPanel() {
        if (!funcLayout.isFuncShowing() || funcLayout.getCurrentFuncKey() != FUNC_TYPE_EMOTICON) {
            funcLayout.toggleFuncView(FUNC_TYPE_EMOTICON, isSoftKeyboardShown(), etChat);
        }
    }

    /** Whether the input is up (shown and not yet closed). */
    public boolean isPanelShowing() {
        return getVisibility() == VISIBLE;
    }

    /** Closes the soft keyboard and the panel, which ends the input. */
    public void resetInput() {
        resetKeyBoardState();
    }

    public void setOnResetListener(OnResetListener listener) {
        this.resetListener = listener;
    }

    @Override
    public void resetKeyBoardState() {
        super.resetKeyBoardState();
        if (resetListener != null) {
            resetListener.onReset();
        }
    }
}
