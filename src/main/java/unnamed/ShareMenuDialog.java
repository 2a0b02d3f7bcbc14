/*
 * Builds a share sheet anchored to the bottom of the screen, with two rows of items: third-party
 * platforms and in-app actions. Both rows are filled from parallel name and icon resource arrays.
 * Each show() call inflates a fresh Dialog and tags every child view with its index. Clicks go to
 * onMoreItemClick or onOwnItemClick, which pick the action from that index. menuType 1 hides the
 * in-app row and menuType 2 hides the platform row; any other value shows both rows and the
 * divider. Platform shares run through ShareHelper2. On success, the result passes through a
 * wrapper that may show a red-packet dialog before notifying the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.skeleton.modules.usercenter.aipaishare.entity.BaseShareEntity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.share.entity.UmShareEntity;

public class ShareMenuDialog {

    /**
     * Stays null when the dialog is constructed with a non-Activity context; a toast is the only
     * report of that.
     */
    private Activity activity;
    private Dialog dialog;
    private ShareHelper2 shareHelper;
    private BaseShareEntity shareEntity;
    private ShareListener listener;
    /**
     * All four arrays are filled on first show() and indexed by child position. Each array
     * therefore needs at least as many entries as its container has children.
     */
    private String[] platformNames = null;
    private int[] platformIcons = null;
    private String[] ourselvesNames = null;
    private int[] ourselvesIcons = null;
    private AccountService accountService;
    private UserStateHolder userStateHolder;
    /**
     * Only read in show(), where false hides in-app item 7.
     */
    private boolean showRedPacket = false;
    /**
     * 0 when the two-argument constructor is used, which shows both rows.
     */
    private int menuType;

    public ShareMenuDialog(Context context, BaseShareEntity baseShareEntity) {
        this(context, baseShareEntity, 0);
    }

    public ShareMenuDialog(Context context, BaseShareEntity baseShareEntity, int type) {
        this.menuType = type;
        this.shareEntity = baseShareEntity;
        bindActivity(context);
    }

    /**
     * With a non-Activity context it shows a toast but still creates the helper, the account
     * service and the state holder.
     */
    private void bindActivity(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            SkeletonDI.getInstance().toastManager().toast("传递不是Activity context！！");
        }
        shareHelper = new ShareHelper2();
        accountService = new UserBehaviorImpl();
        userStateHolder = SkeletonDI.getInstance().userStateHolder();
    }

    /**
     * A new Dialog is created on every call, and the dialog field then refers to it. dismiss() and
     * the click handlers act on this latest one.
     */
    public void show(final ShareCallback callback) {
        // If any of the four arrays is null, all four are reloaded together.
        if (platformNames == null || platformIcons == null || ourselvesNames == null || ourselvesIcons == null) {
            platformNames = activity.getResources().getStringArray(R.array.privetix_share_platform_name);
            platformIcons = loadResourceIds(activity, R.array.privetix_share_platform_res);

            ourselvesNames = activity.getResources().getStringArray(R.array.privetix_share_ourselves_name);
            ourselvesIcons = loadResourceIds(activity, R.array.privetix_share_ourselves_res);

        }
        // The window is made full-width and as tall as its content, and it is pinned to the
        // bottom.
        dialog = new Dialog(activity, R.style.ExitActivityStyle);
        View share_view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_normal, null);
        dialog.setContentView(share_view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // The red-packet tip is hidden on every show.
        TextView tv_red_packet_tip = (TextView) share_view.findViewById(R.id.tv_red_packet_tip);
        tv_red_packet_tip.setVisibility(View.GONE);
        // The close button dismisses the dialog and reports onCancel to the caller.
        share_view.findViewById(R.id.tv_close).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        ViewGroup scroll_container_1 = (ViewGroup) share_view.findViewById(R.id.scroll_container_1);
        ViewGroup scroll_container_2 = (ViewGroup) share_view.findViewById(R.id.scroll_container_2);
        View view_share_divider = share_view.findViewById(R.id.view_share_divider);
        // Platform row: indexes 0, 1, 2 and 5 are always hidden. In onMoreItemClick these map to
        // nothing, QZone, QQ and Sina, so the visible items are 3 (Moments), 4 (WeChat), 6 (copy
        // link) and 7. Item 7 shows only when targetUrl is non-empty.
        for (int i = 0; i < scroll_container_1.getChildCount(); i++) {
            View itemView = scroll_container_1.getChildAt(i);
            if (i == 0 || i == 1 || i == 2 || i == 5) {
                itemView.setVisibility(View.GONE);
            }
            if (i == 7) {
                if (TextUtils.isEmpty(shareEntity.getTargetUrl())) {
                    itemView.setVisibility(View.GONE);
                } else {
                    itemView.setVisibility(View.VISIBLE);
                }
            }
            // onMoreItemClick reads this tag back to choose the action.
            itemView.setTag(i);
            itemView.setOnClickListener(v -> {
                // Wraps the caller's callback. Failure, error and cancel pass straight through;
                // success first goes through the red-packet check.
                onMoreItemClick(activity, dialog, v, new ShareCallback() {
                    @Override
                    public void onSuccess(String token) {
                        // The red-packet dialog appears only for a non-empty token while a user is
                        // logged in. The caller's onSuccess runs either way.
                        if (!TextUtils.isEmpty(token) && !"".equals(token)) {
                            //分享成功
                            if (SkeletonDI.getInstance().loginState().isLoggedIn()) {
                                //当用户登录了
                                SkeletonDI.getInstance().getVideo().getVideoDialogs().showVideoShareRedPacketSeparateDialog(activity);
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(token);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
                dialog.dismiss();
            });
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_item);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_item);
            // Icon and name are taken from index i, so the resource arrays must follow the order
            // of the layout's children.
            imageView.setImageResource(platformIcons[i]);
            textView.setText(platformNames[i]);
        }

        // In-app row: items 0 to 6 are always hidden, and item 7 depends on showRedPacket, so with
        // its default of false the whole row shows nothing.
        for (int i = 0; i < scroll_container_2.getChildCount(); i++) {
            View itemView = scroll_container_2.getChildAt(i);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_item);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_item);
            imageView.setImageResource(ourselvesIcons[i]);
            textView.setText(ourselvesNames[i]);
            if (i == 0) {
                itemView.setVisibility(View.GONE);
            }
            if (i == 1) {
                itemView.setVisibility(View.GONE);
            }
            if (i == 2) {
                itemView.setVisibility(View.GONE);
            }
            if (i == 3) {
                itemView.setVisibility(View.GONE);
            }
            if (i == 4) {
                itemView.setVisibility(View.GONE);
            }
            if (i == 5) {
                itemView.setVisibility(View.GONE);
            }
            if (i == 6) {
                itemView.setVisibility(View.GONE);
            }
            if (i == 7) {
                itemView.setVisibility(showRedPacket ? View.VISIBLE : View.GONE);
            }
            itemView.setTag(i);
            itemView.setOnClickListener(v -> {
                onOwnItemClick(activity, dialog, v);
                dialog.dismiss();
            });
        }

        // Example: ShareManager passes type 1, so the in-app row and the divider disappear and
        // only platform items remain.
        if (menuType == 1) {
            scroll_container_2.setVisibility(View.GONE);
            view_share_divider.setVisibility(View.GONE);
        } else if (menuType == 2) {
            scroll_container_1.setVisibility(View.GONE);
            view_share_divider.setVisibility(View.GONE);
        } else {
            view_share_divider.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    /**
     * Only tag 7 acts: it navigates through the router with an empty Bundle and the idle view
     * state. Every other tag just closes the dialog.
     */
    private void onOwnItemClick(Activity context, Dialog dialog, View v) {
        dialog.dismiss();
        int tag = (int) v.getTag();
        switch (tag) {
            case 7:
                Bundle bundle = new Bundle();
                SkeletonDI.getInstance().router().navigate(context, ViewStates.Companion.getIdle(), bundle);
                break;
            default:
                break;
        }
    }

    // the tag is the item's index inside its container
    private void onMoreItemClick(Activity context, Dialog dialog, View v, final ShareCallback callback) {
        // Tag 0 does nothing. Tag 6 copies the link and tag 7 forwards the target URL. Tags 1 to 5
        // report a tracking label, notify the listener, then share to the platform.
        dialog.dismiss();
        int tag = (int) v.getTag();
        if (tag != 0) {
            if (tag == 6) {
                DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_复制链接");
                if (listener != null) {
                    listener.onCopyLink();
                }
                // Uses the activity field, not the context parameter; show() passes the same
                // object for both.
                copyLink(activity, shareEntity.getTargetUrl());
            } else if (tag == 7) {
                SkeletonDI.getInstance().linkForwarder().forward(activity, shareEntity.getTargetUrl());
            } else {
                // The conversion runs for every nonzero tag other than 6 and 7. A tag above 7
                // converts the entity and then hits default, which does nothing.
                UmShareEntity entity = shareHelper.toShareEntity(context, shareEntity);
                switch (tag) {
                    case 1:
                        DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_QQ空间");
                        if (listener != null) {
                            listener.onShareQZone();
                        }
                        shareHelper.shareToQZone(context, entity, callback);
                        break;
                    case 2:
                        DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_QQ好友");
                        if (listener != null) {
                            listener.onShareQQ();
                        }
                        shareHelper.shareToQQ(context, entity, callback);
                        break;
                    case 3:
                        DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_朋友圈");
                        if (listener != null) {
                            listener.onShareMoments();
                        }
                        shareHelper.shareToWeixinCircle(context, entity, callback);
                        break;
                    case 4:
                        DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_微信好友");
                        if (listener != null) {
                            listener.onShareWeChat();
                        }
                        shareHelper.shareToWeixin(context, entity, callback);
                        break;
                    case 5:
                        DynamicVideoTracker.getInstance().reportNonFullscreenSecond("更多_新浪微博");
                        if (listener != null) {
                            listener.onShareWeibo();
                        }
                        shareHelper.shareToSina(context, entity, callback);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reads a typed array of resource references into plain ids; an entry that is not a reference
     * becomes 0. recycle() releases the TypedArray once the ids are copied.
     */
    private int[] loadResourceIds(Context context, int resArrayId) {
        TypedArray ta = context.getResources().obtainTypedArray(resArrayId);
        int n = ta.length();
        int[] ids = new int[n];
        for (int i = 0; i < n; i++) {
            ids[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return ids;
    }

    /**
     * Uses the older android.text.ClipboardManager. The success toast is shown without any check
     * on the result.
     */
    public void copyLink(Activity activity, String link) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴版
        cmb.setText(link); // 赋值
        SkeletonDI.getInstance().toastManager().toast("复制成功！");
    }

    /**
     * Only the most recently created Dialog is dismissed, because show() replaces the field each
     * time.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The listener hears only about the five platform picks and copy link; it is not told about
     * tag 7 or any in-app item.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }
}
