/*
 * Full-screen popup that shows a title and a brief text, with a close view inside its layout that
 * dismisses it. The constructor first sets the window properties and then inflates the content, so
 * setBrief and setTitle can be called as soon as the object exists. For premium content, setTitle
 * puts an icon in front of the title through an image span.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privetix.videodetail.R;

public class BriefPopupWindow extends PopupWindow {

    private Context context;

    private TextView briefText;     // 简介
    private TextView titleText;     // 标题

    public BriefPopupWindow(Context context) {
        super(context);
        this.context = context;

        initWindow();
        initViews();
    }

    private void initWindow() {
        setAnimationStyle(R.style.PopupAnim);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches and focus together let a tap outside the content or the back key dismiss
        // the window.
        setOutsideTouchable(true);
        setFocusable(true);
        // On older Android versions PopupWindow only reacts to outside touches when it has a
        // background drawable, and a fully transparent one leaves the layout's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void initViews() {
        final View contentView = View.inflate(context, R.layout.popwin_brief, null);
        // Only the close view dismisses explicitly; other dismissal comes from the outside-touch
        // setup.
        contentView.findViewById(R.id.tv_close).setOnClickListener(view -> dismiss());

        briefText = (TextView) contentView.findViewById(R.id.tv_brief);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);

        setContentView(contentView);
    }

    public void setBrief(String brief) {
        briefText.setText(brief);
    }

    public void setTitle(String title, boolean isPremium) {
        if (isPremium) {
            Drawable premiumIcon = context.getResources().getDrawable( R.drawable.class_icon);
            // An ImageSpan draws with the drawable's bounds, so without the intrinsic size set
            // here the icon would have zero size.
            premiumIcon.setBounds(0, 0, premiumIcon.getIntrinsicWidth(), premiumIcon.getIntrinsicHeight());
            SpannableString spannableString = new SpannableString("精华 " + title);
            // The span covers indexes 0 to 2, the two label characters before the space, so the
            // icon replaces that text and the space separates it from the title; the span flag is
            // given as a raw int.
            spannableString.setSpan(new CenteredImageSpan2(premiumIcon), 0, 2, 34);
            titleText.setText(spannableString);
        } else {
            titleText.setText(title);
        }
    }
}
