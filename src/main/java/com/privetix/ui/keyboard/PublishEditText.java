package com.privetix.ui.keyboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import unnamed.SetComposingRegionRunnable;

/**
 * The text box of the publish screen. Before a paste it tells the paste listener the pasted text
 * (so the screen can mark a pasted topic), then pastes as usual. Its input connection applies
 * composing-region changes on a later run of the main loop, after the text change that caused them.
 */
public class PublishEditText extends AppCompatEditText {

    public interface OnPasteListener {
        void onPaste(String pasteTopic);
    }

    private OnPasteListener pasteListener;

    public PublishEditText(Context context) {
        super(context);
    }

    public PublishEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmPasteListener(OnPasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && pasteListener != null) {
            String text = clipboardText();
            if (text != null) {
                pasteListener.onPaste(text);
            }
        }
        return super.onTextContextMenuItem(id);
    }

    private String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(getContext());
        return text == null ? null : text.toString();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        return target == null ? null : new HackInputConnection(target, true);
    }

    /** Posts setComposingRegion instead of applying it while the text is still changing. */
    public class HackInputConnection extends InputConnectionWrapper {

        public HackInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean setComposingRegion(int start, int end) {
            post(new SetComposingRegionRunnable(this, start, end));
            return true;
        }

        public void applyComposingRegion(int start, int end) {
            super.setComposingRegion(start, end);
        }
    }
}
