/*
 * Clickable text span that opens its text through the page router and then runs an optional extra
 * listener. LinkMovementHelper toggles its highlight while it is pressed.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    private Context context;
    private String text;
    private View.OnClickListener clickListener;

    private boolean highlighted;

    public LinkSpan(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    public LinkSpan(Context context, String text, View.OnClickListener listener) {
        this.context = context;
        this.text = text;
        this.clickListener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Fixed link colour. The background has zero alpha when not highlighted, so it is
        // transparent.
        ds.setColor(0xff2768b0);
        ds.bgColor = highlighted ? 0xfff5f5f5 : 0x00ffffff;
    }

    @Override
    public void onClick(View widget) {
        SkeletonDI.getInstance().getPageRouter().openUrl(context, text);
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
