package com.privetix.ui.viewgroup.identification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A user's nick name in a row with the sex icon and, for an identified (certified or hunter)
 * account or a VIP, a badge, as IdentificationAvatar marks the avatar. Written from its caller
 * (FocusUserAdapter).
 */
public class IdentificationUserName extends LinearLayout {

    private final TextView nameView;
    private final ImageView sexView;
    private final ImageView badgeView;

    public IdentificationUserName(Context context) {
        this(context, null);
    }

    public IdentificationUserName(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentificationUserName(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setTextColor(0xFF333333);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int side = Math.round(14 * getResources().getDisplayMetrics().density);
        sexView = new ImageView(context);
        sexView.setVisibility(GONE);
        LayoutParams sexParams = new LayoutParams(side, side);
        sexParams.leftMargin = side / 3;
        addView(sexView, sexParams);
        badgeView = new ImageView(context);
        badgeView.setImageResource(android.R.drawable.star_big_on);
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(side, side));
    }

    public void setUserName(String name) {
        nameView.setText(name);
    }

    /** The sex icon's picture; 0 hides it. */
    public void setSex(int resId) {
        if (resId == 0) {
            sexView.setVisibility(GONE);
        } else {
            sexView.setImageResource(resId);
            sexView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the badge for an account of type 1 (hunter), one whose status is 1 (certified) or one
     * with a VIP level; the two flags are not read here.
     */
    public void setIdentification(int status, int type, int vipLevel, boolean showLevel, boolean showMedal) {
        badgeView.setVisibility(type == 1 || status == 1 || vipLevel > 0 ? VISIBLE : GONE);
    }
}
