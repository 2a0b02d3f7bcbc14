package com.privetix.aipaikeyboard.emotion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.privetix.aipaikeyboard.emotion.widget.AutoHeightLayout;
import com.privetix.aipaikeyboard.emotion.widget.FuncLayout;

import unnamed.SoftKeyboardUtils;

/**
 * Base of the app's emoticon keyboards: the input bar a subclass inflates in getKeyBoardLayout(),
 * with a FuncLayout under it that takes the soft keyboard's place for function panels. The emoticon
 * grid is registered as panel FUNC_TYPE_EMOTICON; subclasses add their own panels with addFuncView.
 */
public class EmoticonsKeyBoard extends AutoHeightLayout implements FuncLayout.OnFuncChangeListener {

    /** Key of the emoticon grid panel. */
    public static final int FUNC_TYPE_EMOTICON = 10;

    /** Panel height used until the soft keyboard has shown once. */
    private static final int DEFAULT_KEYBOARD_HEIGHT_DP = 260;
    private static final int EMOTICON_COLUMNS = 7;

    /** Told when a tap on the blank area above the bar closed the keyboard. */
    public interface ToolLineListener {
        void hideToolLine2();
    }

    protected LayoutInflater mInflater;
    protected LayoutInflater inflater;
    protected FuncLayout mFuncLayout;
    protected FuncLayout funcLayout;
    /** Height of the soft keyboard when last shown, which function panels take over. */
    protected int mKeyboardHeight;
    protected GridView mEmoticonsGrid;

    private LinearLayout mBarContainer;
    private boolean mClickBlankClose = true;
    private ToolLineListener mCloseViewClickListener;

    public EmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        inflater = mInflater;
        mKeyboardHeight = (int) (DEFAULT_KEYBOARD_HEIGHT_DP * getResources().getDisplayMetrics().density);

        mBarContainer = new LinearLayout(context);
        mBarContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams containerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBarContainer, containerParams);

        View bar = getKeyBoardLayout();
        if (bar != null) {
            mBarContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFuncLayout = new FuncLayout(context);
        funcLayout = mFuncLayout;
        mBarContainer.addView(mFuncLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mKeyboardHeight));
        mFuncLayout.setVisibility(GONE);
        mFuncLayout.setOnFuncChangeListener(this);

        mEmoticonsGrid = new GridView(context);
        mEmoticonsGrid.setNumColumns(EMOTICON_COLUMNS);
        addFuncView(FUNC_TYPE_EMOTICON, mEmoticonsGrid);

        addOnResizeListener(new OnResizeListener() {
            @Override
            public void onSoftPop(int height) {
                onSoftKeyboardPop(height);
            }

            @Override
            public void onSoftClose() {
                onKeyBoardHidden();
            }
        });
        initView();
    }

    /** The input bar; subclasses inflate theirs. */
    protected View getKeyBoardLayout() {
        return null;
    }

    /** Runs once the bar and the panels are in place; subclasses look up their views here. */
    protected void initView() {
    }

    public void addFuncView(int key, View view) {
        mFuncLayout.addFuncView(key, view);
    }

    /** The emoticons shown in the emoticon panel. */
    public void setAdapter(ListAdapter adapter) {
        mEmoticonsGrid.setAdapter(adapter);
    }

    public boolean isSoftKeyboardShown() {
        return isSoftKeyboardPop();
    }

    /** Whether a function panel (the FuncLayout under the bar) is open. */
    public boolean isFuncLayoutShowing() {
        return mFuncLayout.isFuncShowing();
    }

    /** The soft keyboard came up: function panels close and take its height from now on. */
    public void onSoftKeyboardPop(int height) {
        mKeyboardHeight = height;
        mFuncLayout.updateHeight(height);
        mFuncLayout.hideAllFuncView();
    }

    /** The soft keyboard went down. */
    public void onKeyBoardHidden() {
    }

    @Override
    public void onFuncChange(int key) {
        onTabChanged(key);
    }

    /** The shown panel changed to key (FuncLayout.KEY_NONE: none). */
    public void onTabChanged(int key) {
    }

    /** Closes the soft keyboard and any function panel. */
    public void resetKeyBoardState() {
        View focused = findFocus();
        if (focused != null) {
            SoftKeyboardUtils.hideKeyboardForView(focused);
        }
        mFuncLayout.hideAllFuncView();
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        mFuncLayout.addOnKeyBoardListener(listener);
    }

    /** Whether a tap on the blank area above the bar closes the keyboard (default true). */
    public void setIsClickBlankClose(boolean clickBlankClose) {
        mClickBlankClose = clickBlankClose;
    }

    public void setOnCloseViewClickListener(ToolLineListener listener) {
        mCloseViewClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClickBlankClose && event.getAction() == MotionEvent.ACTION_DOWN
                && event.getY() < mBarContainer.getTop()
                && (isSoftKeyboardPop() || mFuncLayout.isFuncShowing())) {
            resetKeyBoardState();
            if (mCloseViewClickListener != null) {
                mCloseViewClickListener.hideToolLine2();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
