package unnamed;

import android.text.Editable;
import android.text.Selection;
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
import java.util.Arrays;
import java.util.List;

/**
 * Text helpers for the emoticon keyboards and the views that show user text: the emoticon
 * panel's adapter (emoji cells and a delete cell), the listener that types a tapped emoticon into
 * an input field, and deletion that removes a whole emoji at a time.
 */
public final class TextViewUtils {

    /** A tap on an emoticon cell: the emoticon, or isDelete for the delete cell. */
    public interface OnEmoticonClickListener {
        void onEmoticonClick(String emoticon, boolean isDelete);
    }

    private static final String DELETE = "\u232B";

    private static final List<String> EMOTICONS = Arrays.asList(
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04",
            "\uD83D\uDE05", "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B",
            "\uD83D\uDE0E", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE42", "\uD83E\uDD17",
            "\uD83E\uDD14", "\uD83D\uDE10", "\uD83D\uDE36", "\uD83D\uDE44", "\uD83D\uDE0F",
            "\uD83D\uDE23", "\uD83D\uDE25", "\uD83D\uDE2E", "\uD83D\uDE2A", "\uD83D\uDE2B",
            "\uD83D\uDE34", "\uD83D\uDE0C", "\uD83D\uDE1B", "\uD83D\uDE1C", "\uD83D\uDE1D",
            "\uD83D\uDE12", "\uD83D\uDE13", "\uD83D\uDE14", "\uD83D\uDE15", "\uD83D\uDE43",
            "\uD83D\uDE32", "\uD83D\uDE41", "\uD83D\uDE16", "\uD83D\uDE1E", "\uD83D\uDE1F",
            "\uD83D\uDE24", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE28", "\uD83D\uDE29",
            "\uD83D\uDE2C", "\uD83D\uDE30", "\uD83D\uDE31", "\uD83D\uDE33", "\uD83D\uDE35",
            "\uD83D\uDE21", "\uD83D\uDE20", "\uD83D\uDE37", "\uD83D\uDE07", "\uD83D\uDE08",
            "\uD83D\uDC4D", "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83D\uDCAA",
            "\u2764", "\uD83D\uDC94", "\uD83C\uDF39", "\uD83C\uDF89", "\uD83C\uDF81");

    private TextViewUtils() {
    }

    /** Shows the text, or nothing for null. */
    public static void setText(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text == null ? "" : text);
    }

    /** Makes the delete key remove a whole emoji (surrogate pair) before the cursor at once. */
    public static void initEmoticonsEditText(final EditText editText) {
        if (editText == null) {
            return;
        }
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

    /** Deletes the selection, or the code point before the cursor; false when nothing is left. */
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
            cell.setText(emoticon);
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
