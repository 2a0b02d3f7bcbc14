/*
 * Converts between stored mention markup, "@[name](id)", and display text in which each mention
 * reads "@name " under a clickable, colored AtSpan that holds the name and id. toSpannable turns
 * markup into spans and toMarkupString reverses it, while removeAtSpans and removeAtMentions strip
 * mentions out. insertMention writes a span-built mention into an EditText at the cursor. It then
 * posts runnables that call back into placeCursorAfterReplacement or placeCursorAfterInsertion,
 * and showKeyboard, once the new text is set.
 */
package unnamed;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtTextHelper {
    /**
     * The name part takes any run of non-whitespace characters and the id only digits, so
     * "@[Tom](42)" matches but "@[Tom Lee](42)" and "@[Tom](x1)" do not.
     */
    public static final String AT_REGEX = "@\\[\\S+?]\\(\\d+\\)";
    public static final String AT_FORMAT = "@[%1$s](%2$s)";
    public static final String AT_INSERT_FORMAT = "@%1$s ";
    public static final int DEFAULT_COLOR = 0xFF3C68AC;
    private static final Pattern AT_PATTERN = Pattern.compile(AT_REGEX);

    public static void onActivityResult(EditText editText, int requestCode, int resultCode, Intent data) {

    }
    public static SpannableStringBuilder removeAtMentions(CharSequence in) {
        SpannableStringBuilder builder = toSpannableBuilder(removeAtSpans(in));
        Matcher matcher;
        while ((matcher = AT_PATTERN.matcher(builder)).find()) {
            builder.replace(matcher.start(), matcher.end(), "");
        }
        return builder;
    }

    /**
     * Deletes the whole text under each AtSpan, not just the span object; null or empty input is
     * returned unchanged.
     */
    public static CharSequence removeAtSpans(CharSequence in) {
        if (in == null || TextUtils.isEmpty(in)) {
            return in;
        }
        SpannableStringBuilder builder = toSpannableBuilder(in);
        AtSpan[] spans = builder.getSpans(0, in.length(), AtSpan.class);
        for (AtSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.replace(start, end, "");
        }
        return builder;
    }

    public static void insertMention(final EditText editText, String userName, String userId) {
        if (editText == null || TextUtils.isEmpty(userName) || TextUtils.isEmpty(userId)) {
            return;
        }
        // The mention is the markup run through toSpannable, so its text is "@name " carrying one
        // AtSpan, e.g. "@Tom " of length 5 for userName "Tom".
        Spannable mention = AtTextHelper.toSpannable(String.format(AT_FORMAT, userName, userId), null);
        if (mention != null) {
            int selectionStart = editText.getSelectionStart();
            SpannableStringBuilder currendText = toSpannableBuilder(editText.getText());
            // An "@" just before the cursor is taken as the one the user typed to start the
            // mention, so it is replaced rather than duplicated.
            boolean withAt = selectionStart > 0 && String.valueOf(currendText.charAt(selectionStart - 1)).equals("@");
            if (withAt) {
                currendText.replace(selectionStart - 1, selectionStart, mention);
                editText.setText(currendText);
                // Cursor placement is posted to run after setText; typing "hi @" with the cursor
                // at 4 gives "hi @Tom " and a cursor of 4 - 1 + 5 = 8.
                editText.post(new CursorAfterReplaceRunnable(editText, selectionStart, mention));
            } else {
                currendText.insert(selectionStart, mention);
                editText.setText(currendText);
                // Inserting at cursor 3 of "hi " gives a cursor of 3 + 5 = 8, just after the
                // mention's trailing space.
                editText.post(new CursorAfterInsertRunnable(editText, selectionStart, mention));
            }
            editText.postDelayed(new ShowKeyboardRunnable(editText), 300);
        }
    }

    static final void placeCursorAfterReplacement(EditText editText, int oldPosition,
                                                  CharSequence mention) {
        editText.setSelection(oldPosition - 1 + mention.length());
    }

    static final void placeCursorAfterInsertion(EditText editText, int oldPosition,
                                                CharSequence mention) {
        editText.setSelection(oldPosition + mention.length());
    }

    static final void showKeyboard(EditText editText) {
        SoftKeyboardUtils.showKeyboardForEditText(editText);
    }

    public static Spannable toSpannable(CharSequence charSequence, OnAtClickListener listener) {
        return toSpannable(charSequence, DEFAULT_COLOR, listener);
    }

    public static Spannable toSpannable(CharSequence charSequence, int color, OnAtClickListener listener) {
        SpannableStringBuilder builder = !TextUtils.isEmpty(charSequence) ? toSpannableBuilder(charSequence) : new SpannableStringBuilder();
        Matcher matcher;
        while ((matcher = AT_PATTERN.matcher(builder)).find()) {
            String content = matcher.group();
            // The name is everything between the first "[" and the last "]", the id everything
            // between the last "(" and the last ")".
            int nameStart = content.indexOf("[");
            int nameEnd = content.lastIndexOf("]");
            int idStart = content.lastIndexOf("(");
            int idEnd = content.lastIndexOf(")");
            String name = content.substring(nameStart + 1, nameEnd);
            String id = content.substring(idStart + 1, idEnd);
            String replace = String.format(AT_INSERT_FORMAT, name);
            builder.replace(matcher.start(), matcher.end(), replace);
            AtSpan span = new AtSpan(name, id, color, listener);
            int start = matcher.start();
            // EXCLUSIVE_EXCLUSIVE: text typed at the mention's start or after its trailing space
            // does not join the span.
            builder.setSpan(span, start, start + replace.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private static SpannableStringBuilder toSpannableBuilder(CharSequence in) {
        return in instanceof SpannableStringBuilder ? (SpannableStringBuilder) in : new SpannableStringBuilder(in);
    }

    public static String toMarkupString(CharSequence charSequence) {
        if (charSequence instanceof Spannable && !TextUtils.isEmpty(charSequence)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
            AtSpan[] spans = builder.getSpans(0, charSequence.length(), AtSpan.class);
            for (AtSpan span : spans) {
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                String markup = String.format(AT_FORMAT, span.getUserName(), span.getUserId());
                builder.removeSpan(span);
                builder.replace(start, end, markup);
            }
            return builder.toString();
        }
        return charSequence.toString();
    }

    public static class AtSpan extends ClickableSpan {
        private OnAtClickListener listener;
        private String userName;
        private String userId;
        private int color;

        public AtSpan(String userName, String userId, int color, OnAtClickListener listener) {
            this.userName = userName;
            this.userId = userId;
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onAtClick(userName, userId);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // A color of -1 leaves the paint's own color in place; underlining is always turned
            // off.
            if (color != -1) {
                ds.setColor(color);
            }
            ds.setUnderlineText(false);
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }
    }
}
