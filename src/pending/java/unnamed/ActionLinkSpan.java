/*
 * A clickable text span that opens the screen the navigator resolves from its text and then
 * notifies an optional click listener. Its text color is fixed, and its background follows
 * setHighlighted.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

public class ActionLinkSpan extends ClickableSpan {
    protected String text;
    protected Context context;
    private boolean enabled = true;
    private boolean highlighted;

    private View.OnClickListener clickListener;

    public ActionLinkSpan(Context ctx, String text, boolean enabled,
                          View.OnClickListener listener) {
        this.context = ctx;
        this.text = text;
        this.clickListener = listener;
        this.enabled = enabled;
    }

    public ActionLinkSpan(Context ctx, String text, View.OnClickListener listener) {
        this(ctx, text, true, listener);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF2768B0);

        // Highlighted spans get a light background; otherwise the zero alpha leaves the background
        // transparent.
        ds.bgColor = highlighted ? 0xFFF5F5F5 : 0x00FFFFFF;
    }

    @Override
    public void onClick(View widget) {
        // A disabled span ignores clicks. Empty text shows a toast and returns without starting an
        // activity or calling the listener.
        if (!enabled) return;
        if (TextUtils.isEmpty(text)) {
            AppServices.get().toastService().show("网络异常");
            return;
        }
        Intent intent = AppServices.get().navigator().getIntent(context, text);
        context.startActivity(intent);
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    /**
     * updateDrawState reads this flag, so the change shows only when the text is redrawn.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }


}
