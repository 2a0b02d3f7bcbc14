/*
 * Bottom input bar for the voice hall. It extends the emoticon keyboard base with a text field, a
 * face button, a send button, a quick-reply strip and a danmaku checkbox. The base class supplies
 * inflater and funcLayout, and initView wires this bar's views once the base has built them. Three
 * pieces of state drive the bar: quickReplyShown records whether quick reply was requested,
 * danmakuNumber feeds the send-button rule, and isDanmakuEnabled combines the checkbox's
 * visibility and checked state. Quick reply stays hidden while danmaku is on, and
 * updateQuickReplyVisibility restores it from quickReplyShown when danmaku goes off.
 */
package com.privetix.hunter.voicerecptionhall.view.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.aipaikeyboard.emotion.EmoticonsKeyBoard;
import com.privetix.aipaikeyboard.emotion.widget.EmoticonsEditText;
import com.privetix.hunter.voicerecptionhall.R;

import unnamed.SoftKeyboardUtils;

/**
 * 语音大厅中的底部的输入框
 */

public class VocieRoomKeyBoard extends EmoticonsKeyBoard implements View.OnClickListener {

    EmoticonsEditText editText;
    ImageView faceButton;
    TextView sendButton;
    FrameLayout quickReplyLayout;
    CheckBox danmakuCheckBox;
    /**
     * Remaining danmaku count shown in the hint. While danmaku is enabled, a value of 0 keeps the
     * send button disabled.
     */
    private int danmakuNumber = 0;
    /**
     * Subtracted from the soft keyboard height when sizing the function panel.
     */
    private int reduceHeight = 0;
    /**
     * Requested quick-reply state. It is kept apart from the strip's actual visibility because
     * danmaku mode can hide the strip while the request still stands.
     */
    private boolean quickReplyShown = false;

    public VocieRoomKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getKeyBoardLayout() {
        return inflater.inflate(R.layout.voice_room_keyboard_comment, null);
    }

    @Override
    protected void initView() {
        // Super runs first so the base layout exists before findViewById looks up this bar's
        // views.
        super.initView();
        editText = (EmoticonsEditText) findViewById(R.id.et_chat);
        faceButton = (ImageView) findViewById(R.id.iv_face);
        sendButton = (TextView) findViewById(R.id.tv_send);
        quickReplyLayout = (FrameLayout) findViewById(R.id.fl_quick_reply);
        danmakuCheckBox = (CheckBox) findViewById(R.id.cb_danmaku);
        faceButton.setOnClickListener(this);
        quickReplyLayout.setOnClickListener(this);
        // The strip starts hidden; showQuickReply or updateQuickReplyVisibility reveal it.
        quickReplyLayout.setVisibility(View.GONE);
        bindDanmakuClick();
        initListeners();
    }

    public void bindDanmakuClick(){
        danmakuCheckBox.setOnClickListener(this);
    }

    private void initListeners(){
        //编辑框点击控制底部功能视图显示
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener returns false below, so the touch is not consumed and the field
                // still handles it normally after focus is forced.
                requestEditFocus();
                // Brings back a strip that was requested but hidden, for example after its close
                // button was pressed. showQuickReply itself keeps the strip hidden in danmaku
                // mode.
                if(quickReplyShown && quickReplyLayout.getVisibility() != View.VISIBLE){
                    showQuickReply();
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(quickReplyShown && !isDanmakuEnabled()
                        && quickReplyLayout.getVisibility() != View.VISIBLE){
                    showQuickReply();
                }
                // Send is enabled only for non-empty text with either danmaku off or a positive
                // count. For example, danmaku on, a count of 0 and the text "hi" give a disabled
                // button.
                if(!TextUtils.isEmpty(editText.getText()) && (!isDanmakuEnabled() || danmakuNumber > 0)){
                    sendButton.setEnabled(true);
                }else{
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 设置功能view的高度
     */
    public void setFuncViewHeight(int height) {
        funcLayout.updateHeight(height);
    }

    /**
     * 底部布局弹出,功能布局和软件盘的高度一样
     */
    @Override
    public void onSoftKeyboardPop(int height) {
        super.onSoftKeyboardPop(height);
        // Panel height follows the keyboard minus reduceHeight: a keyboard of 800 and a
        // reduceHeight of 120 give a panel of 680.
        funcLayout.updateHeight(height - reduceHeight);
    }


    @Override
    public void onFuncChange(int type) {
        super.onFuncChange(type);
        // Function id 10 is the one the face button toggles. While it is active the icon switches
        // to the keyboard selector; otherwise it shows the emoji selector.
        if(10 == type){
            faceButton.setImageResource(R.drawable.selector_im_key_board);
        }else{
            faceButton.setImageResource(R.drawable.selector_im_keyboard_emoji);
        }
    }

    public void hideFaceButton(){
        faceButton.setVisibility(View.GONE);
    }

    public void showFaceButton(){
        faceButton.setVisibility(View.VISIBLE);
    }

    public View getSendBtn(){
        return  sendButton;
    }

    public EmoticonsEditText getEditText(){
        return  editText;
    }

    public String getContent(){
        return editText.getText().toString();
    }

    public void hideKeyboard(){
        SoftKeyboardUtils.hideKeyboardForView(editText);
    }

    public View getFaceSoftUpView() {
        return funcLayout;
    }

    public void showFacePanel(){
        funcLayout.toggleFuncView(10, isSoftKeyboardPop(), editText);
    }

    @Override
    public void onClick(View v) {
        if(v == faceButton){
            // Passes the current soft keyboard state so the base can switch between the keyboard
            // and the id-10 panel.
            funcLayout.toggleFuncView(10, isSoftKeyboardPop(), editText);
        }else if(v == quickReplyLayout){
            //点击了快捷回复的“关闭”按钮
            hideQuickReplyLayout();
            // Hides only the strip and leaves quickReplyShown true, so a later touch on the field
            // brings it back. It then toggles function id 16, the panel added by
            // setupQuickReplyTab.
            funcLayout.toggleFuncView(16, isSoftKeyboardPop(), editText);
        }else if(v == danmakuCheckBox){
            //最大弹幕长度
            int maxLength = Integer.MAX_VALUE;
            if(danmakuCheckBox.isChecked()){
                // A checked box caps input at 30 characters; an unchecked box uses
                // Integer.MAX_VALUE, which in effect means no cap.
                maxLength = 30;
            }
            //设置最大长度
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            // setFilters replaces every filter on the field with this single length filter.
            editText.setFilters(FilterArray);

            //改变弹幕时编辑框的样式
            if(danmakuCheckBox.isChecked()){
                // Re-applies the current count so the hint and send state reflect danmaku mode.
                setSendDanmakuNumber(danmakuNumber);
            }else{
                editText.setHint("");
                // Leaving danmaku mode re-enables send for any non-empty text, since the count no
                // longer matters.
                if(editText.getText().toString().length() > 0){
                    sendButton.setEnabled(true);
                }
                updateQuickReplyVisibility();
            }
        }
    }

    public void setReduceHeight(int reduceHeight) {
        this.reduceHeight = reduceHeight;
    }

    public void setSendButtonText(String text){
        sendButton.setText(text);
    }

    //显示快捷回复栏，弹幕模式下隐藏
    public void showQuickReply(){
        quickReplyShown = true;
        // Records the request, but the strip stays gone while danmaku is enabled.
        quickReplyLayout.setVisibility(isDanmakuEnabled() ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏快捷回复栏
     */
    private void hideQuickReplyLayout(){
        quickReplyLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏快捷回复栏并清除显示状态
     */
    public void hideQuickReply(){
        // Also clears the request, so later touches and text changes will not bring the strip
        // back.
        quickReplyShown = false;
        quickReplyLayout.setVisibility(View.GONE);
    }

    public void requestEditFocus(){
        // The focusable flags are set before requestFocus because a view that is not focusable
        // does not take focus.
        if(!editText.isFocused()){
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
        }
    }


    public void setupQuickReplyTab(FragmentManager fm, Fragment fragment){
        // 填充底部TAB布局
        addFuncView(16, inflater.inflate(R.layout.view_tab_quick_reply, null));

        // The tab layout is added under function id 16 before the fragment is committed into
        // fl_tab_quick_reply.
        addFragment(fm, R.id.fl_tab_quick_reply, fragment);
    }

    /**
     * 添加fragment到指定容器
     */
    public void addFragment(FragmentManager fm, int fragmentContentId, Fragment fragment){
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(fragmentContentId, fragment);
        // commitAllowingStateLoss lets the commit go through even after the host's state was
        // saved, at the cost that the change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    public boolean isDanmakuEnabled(){
        // Hiding the checkbox turns danmaku mode off even if the box stays checked.
        return danmakuCheckBox.getVisibility() == View.VISIBLE && danmakuCheckBox.isChecked();
    }

    public void setSendDanmakuNumber(int number){
        // Without a context nothing changes, not even the stored count.
        if(getContext() != null){
            this.danmakuNumber = number;
            if(danmakuNumber == 0 && isDanmakuEnabled()){
                // This only disables. A positive count does not enable send here; that is left to
                // the text watcher.
                sendButton.setEnabled(false);
            }
            // The hint is the formatted string resource with the count as its argument.
            editText.setHint(getContext().getString(R.string.voice_danmaku_number_hint, number));

            updateQuickReplyVisibility();
        }
    }

    public void updateQuickReplyVisibility(){
        if(isDanmakuEnabled()){
            hideQuickReplyLayout();
        }else{
            quickReplyLayout.setVisibility(quickReplyShown ? VISIBLE : GONE);
        }
    }

    public int getDanmakuNum(){
        return this.danmakuNumber;
    }

    public void setDanmakuVisible(boolean isVisible){
        if(isVisible){
            danmakuCheckBox.setVisibility(View.VISIBLE);
        }else{
            danmakuCheckBox.setVisibility(View.GONE);
        }
    }
}
