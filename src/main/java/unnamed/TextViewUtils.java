package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for the emoticon keyboards and the views that show user text: the emoticon
 * panel's adapter (emoticon cells and a delete cell), the listener that types a tapped emoticon's
 * tag into an input field, the emoticon images shown over the tags, and deletion that removes a
 * whole emoticon or emoji at a time.
 */
public final class TextViewUtils {

    /** A tap on an emoticon cell: the emoticon, or isDelete for the delete cell. */
    public interface OnEmoticonClickListener {
        void onEmoticonClick(String emoticon, boolean isDelete);
    }

    private static final String DELETE = "\u232B";

    /** The emoticon tags the panels offer (EmoticonMap), each shown as its image. */
    private static final List<String> EMOTICONS = new ArrayList<>(EmoticonMap.emoticonCodes.keySet());

    private static final Pattern EMOTICON_TAG = Pattern.compile("\\[o_[a-zA-Z_0-9]+\\]");

    private TextViewUtils() {
    }

    /** Shows the text, or nothing for null; its emoticon tags show as their images. */
    public static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text == null ? "" : withEmoticons(view, text));
    }

    /** text with its emoticon tags shown as their images; text itself when it holds no tag. */
    private static CharSequence withEmoticons(TextView view, CharSequence text) {
        if (!EMOTICON_TAG.matcher(text).find()) {
            return text;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(text);
        showEmoticons(view, shown);
        return shown;
    }

    /** Shows each mapped emoticon tag of text as its image, sized to the view's text; tags already shown stay. */
    private static void showEmoticons(TextView view, Spannable text) {
        Matcher matcher = EMOTICON_TAG.matcher(text);
        while (matcher.find()) {
            Integer image = EmoticonMap.emoticonCodes.get(matcher.group());
            if (image == null || text.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                continue;
            }
            Drawable drawable = view.getResources().getDrawable(image);
            int size = Math.round(view.getTextSize() * 1.25f);
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Makes the delete key remove a whole emoticon or emoji (surrogate pair) before the cursor at
     * once, and shows the emoticon tags typed or pasted into the field as their images.
     */
    public static void initEmoticonsEditText(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showEmoticons(editText, s);
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return deleteBeforeCursor(editText);
                }
                return false;
            }
        });
    }

    /** Types a tapped emoticon at the cursor of editText; the delete cell deletes one character. */
    public static OnEmoticonClickListener createEmoticonClickListener(final EditText editText) {
        return new OnEmoticonClickListener() {
            @Override
            public void onEmoticonClick(String emoticon, boolean isDelete) {
                if (editText == null) {
                    return;
                }
                if (isDelete) {
                    deleteBeforeCursor(editText);
                    return;
                }
                Editable text = editText.getText();
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                text.replace(Math.min(start, end), Math.max(start, end), emoticon);
                showEmoticons(editText, text);
            }
        };
    }

    /** All emoticons, then the delete cell. */
    public static ListAdapter createEmoticonAdapter(OnEmoticonClickListener listener) {
        return new EmoticonAdapter(new ArrayList<>(EMOTICONS), listener);
    }

    /** One page of columns x rows cells: as many emoticons as fit, the last cell deletes. */
    public static ListAdapter createEmoticonAdapter(int columns, int rows, OnEmoticonClickListener listener) {
        int size = Math.max(0, Math.min(EMOTICONS.size(), columns * rows - 1));
        return new EmoticonAdapter(new ArrayList<>(EMOTICONS.subList(0, size)), listener);
    }

    /**
     * Deletes the selection, or the emoticon or code point before the cursor; false when nothing
     * is left.
     */
    private static boolean deleteBeforeCursor(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            return false;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return true;
        }
        if (start == 0) {
            return false;
        }
        int previous = Character.offsetByCodePoints(text, start, -1);
        for (ImageSpan emoticon : text.getSpans(start, start, ImageSpan.class)) {
            if (text.getSpanEnd(emoticon) == start) {
                previous = Math.min(previous, text.getSpanStart(emoticon));
            }
        }
        text.delete(previous, start);
        Selection.setSelection(text, previous);
        return true;
    }

    private static final class EmoticonAdapter extends BaseAdapter {
        private final List<String> cells;
        private final OnEmoticonClickListener listener;

        EmoticonAdapter(List<String> emoticons, OnEmoticonClickListener listener) {
            this.cells = emoticons;
            this.cells.add(DELETE);
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public String getItem(int position) {
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            if (convertView == null) {
                int height = Math.round(44 * parent.getResources().getDisplayMetrics().density);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(24);
            }
            final String emoticon = cells.get(position);
            final boolean isDelete = position == cells.size() - 1;
            setText(cell, emoticon);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmoticonClick(emoticon, isDelete);
                    }
                }
            });
            return cell;
        }
    }
}
