package com.privetix.aipaikeyboard.emotion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.SoftKeyboardUtils;

/**
 * The panel under an emoticon keyboard's input bar that stands in for the soft keyboard: it holds
 * one function view per key (emoticons, voice, gifts, ...) and shows at most one of them.
 */
public class FuncLayout extends LinearLayout {

    /** A function panel opened (with the panel's height) or closed. */
    public interface OnFuncKeyBoardListener {
        void onFuncPop(int height);

        void onFuncClose();
    }

    /** The shown function key changed; KEY_NONE when the panel closed. */
    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }

    public static final int KEY_NONE = Integer.MIN_VALUE;

    private final SparseArray<View> funcViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> keyBoardListeners = new ArrayList<>();
    private OnFuncChangeListener funcChangeListener;
    private int currentFuncKey = KEY_NONE;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Registers the view shown for key; a key keeps its first view. */
    public void addFuncView(int key, View view) {
        if (view == null || funcViews.get(key) != null) {
            return;
        }
        funcViews.put(key, view);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** False for a key without a view, and for the key whose panel is already showing. */
    public boolean shouldShowFuncView(int key) {
        return funcViews.get(key) != null && !(isFuncShowing() && currentFuncKey == key);
    }

    /**
     * Shows key's panel in place of the soft keyboard; the key whose panel is showing switches
     * back to typing in editText.
     */
    public void toggleFuncView(int key, boolean softKeyboardPop, EditText editText) {
        if (isFuncShowing() && currentFuncKey == key) {
            hideAllFuncView();
            if (editText != null) {
                SoftKeyboardUtils.focusAndShowKeyboard(editText);
            }
        } else {
            if (softKeyboardPop && editText != null) {
                SoftKeyboardUtils.hideKeyboardForView(editText);
            }
            showFuncView(key);
        }
    }

    public void showFuncView(int key) {
        View shown = funcViews.get(key);
        if (shown == null) {
            return;
        }
        for (int i = 0; i < funcViews.size(); i++) {
            View v = funcViews.valueAt(i);
            v.setVisibility(v == shown ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
        currentFuncKey = key;
        if (funcChangeListener != null) {
            funcChangeListener.onFuncChange(key);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        int height = params != null && params.height > 0 ? params.height : getHeight();
        for (OnFuncKeyBoardListener l : new ArrayList<>(keyBoardListeners)) {
            l.onFuncPop(height);
        }
    }

    public void hideAllFuncView() {
        boolean wasShowing = isFuncShowing();
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(GONE);
        }
        setVisibility(GONE);
        currentFuncKey = KEY_NONE;
        if (wasShowing) {
            if (funcChangeListener != null) {
                funcChangeListener.onFuncChange(KEY_NONE);
            }
            for (OnFuncKeyBoardListener l : new ArrayList<>(keyBoardListeners)) {
                l.onFuncClose();
            }
        }
    }

    public boolean isFuncShowing() {
        return getVisibility() == VISIBLE && currentFuncKey != KEY_NONE;
    }

    public int getCurrentFuncKey() {
        return currentFuncKey;
    }

    /** Sets the panel's height, normally that of the soft keyboard it replaces. */
    public void updateHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        if (listener != null && !keyBoardListeners.contains(listener)) {
            keyBoardListeners.add(listener);
        }
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        this.funcChangeListener = listener;
    }
}
