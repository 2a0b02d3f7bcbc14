package unnamed;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Fills a tag container (e.g. the FlowLayout of the match popup) with one item view per tag,
 * inflated from the given layout. Highlighted tags (the shared topics) show in their selected
 * state.
 */
public class MatchTagAdapter {

    private final LayoutInflater inflater;
    private final int layoutRes;
    private final boolean highlight;

    public MatchTagAdapter(Context context, @LayoutRes int layoutRes, boolean highlight) {
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.highlight = highlight;
    }

    /** Replaces the container's children by the tags; a null list empties it. */
    public void bindTags(ViewGroup container, List<String> tags) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            View item = inflater.inflate(layoutRes, container, false);
            TextView text = findText(item);
            if (text != null) {
                text.setText(tag);
            }
            item.setSelected(highlight);
            container.addView(item);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
