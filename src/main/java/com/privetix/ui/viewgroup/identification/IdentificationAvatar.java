package com.privetix.ui.viewgroup.identification;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import unnamed.AppImageLoader;

/**
 * A round avatar with an optional avatar box (frame picture) drawn over it, a badge at the
 * bottom right for an identified (certified or hunter) user, and a dot at the top right while
 * the user is in a voice room.
 */
public class IdentificationAvatar extends FrameLayout {

    private final ImageView avatarView;
    private final ImageView boxView;
    private final ImageView badgeView;
    private final ImageView roomView;
    private final AppImageLoader imageLoader = new AppImageLoader();
    private int badgeIcon = android.R.drawable.star_big_on;
    private BaseUserInfo userInfo;

    public IdentificationAvatar(Context context) {
        this(context, null);
    }

    public IdentificationAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentificationAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int boxInset = dp(6);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarView.setClipToOutline(true);
        avatarView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        LayoutParams avatarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        avatarParams.setMargins(boxInset, boxInset, boxInset, boxInset);
        addView(avatarView, avatarParams);

        boxView = new ImageView(context);
        boxView.setScaleType(ImageView.ScaleType.FIT_XY);
        boxView.setVisibility(GONE);
        addView(boxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        badgeView = new ImageView(context);
        badgeView.setVisibility(GONE);
        addView(badgeView, new LayoutParams(dp(16), dp(16), Gravity.BOTTOM | Gravity.END));

        roomView = new ImageView(context);
        roomView.setImageResource(android.R.drawable.presence_online);
        roomView.setVisibility(GONE);
        addView(roomView, new LayoutParams(dp(12), dp(12), Gravity.TOP | Gravity.END));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Shows the badge when the user is certified or a hunter. */
    public void setUserInfo(BaseUserInfo userInfo) {
        this.userInfo = userInfo;
        boolean identified = userInfo != null && (userInfo.isCertification == 1 || userInfo.isHunter == 1);
        showBadge(identified);
    }

    public BaseUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Shows the badge for an account of type 1 (hunter) or one whose status is 1 (certified);
     * size 1 is the small list badge, anything else the large one.
     */
    public void setIdentification(int status, int type, int size) {
        int side = dp(size == 1 ? 14 : 20);
        LayoutParams params = (LayoutParams) badgeView.getLayoutParams();
        params.width = side;
        params.height = side;
        badgeView.setLayoutParams(params);
        showBadge(type == 1 || status == 1);
    }

    /** The badge picture; 0 hides the badge. */
    public void setIcon(int resId) {
        badgeIcon = resId;
        if (resId == 0) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setImageResource(resId);
        }
    }

    private void showBadge(boolean show) {
        if (show && badgeIcon != 0) {
            badgeView.setImageResource(badgeIcon);
            badgeView.setVisibility(VISIBLE);
        } else {
            badgeView.setVisibility(GONE);
        }
    }

    public void setAvatarImage(String url) {
        if (TextUtils.isEmpty(url)) {
            avatarView.setImageDrawable(null);
        } else {
            imageLoader.load(url, avatarView);
        }
    }

    /** The frame picture drawn around the avatar; an empty url removes it. */
    public void setAvatarBox(String url) {
        if (TextUtils.isEmpty(url)) {
            boxView.setImageDrawable(null);
            boxView.setVisibility(GONE);
        } else {
            boxView.setVisibility(VISIBLE);
            imageLoader.load(url, boxView);
        }
    }

    /** The voice room the user is in, or null when in none. */
    public void setInVoiceRoom(Object voiceRoom) {
        roomView.setVisibility(voiceRoom != null ? VISIBLE : GONE);
    }

    /** Clicks anywhere on the avatar go to the listener. */
    public void setOnClick(OnClickListener listener) {
        setOnClickListener(listener);
        avatarView.setOnClickListener(listener);
    }
}
