/*
 * A tap opens the inherited url through the URL router with the inherited context, then calls the
 * optional listener with the tapped view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public class ShortLinkSpan extends ActionLinkSpan {
    private View.OnClickListener clickListener2;

    public ShortLinkSpan(Context context, String url, View.OnClickListener listener) {
        super(context, url, true, listener);
        this.clickListener2 = listener;
    }

    @Override
    public void onClick(View widget) {
        SkeletonDI.getInstance().getUrlRouter().openUrl(context, url);
        if (clickListener2 != null) {
            clickListener2.onClick(widget);
        }
    }
}
