/*
 * Shows a floating window for a voice call, which tracks the state held by the call manager. The
 * window inflates a layout with a time label, an avatar, a close button and a CallWaitView.
 * refresh registers the window as a call listener, reads the self and peer user info, and picks
 * the avatar and label from the call type. Call callbacks then update the duration or ask the
 * owner to close through OnCallWindowCloseListener. setVisibility and detaching add or remove the
 * listener registration. The close button runs hangUp, which performs a different manager action
 * for each call type.
 */
package com.privetix.imlibrary.view.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.imlibrary.R;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;

import unnamed.CallListener;
import unnamed.CallManager;
import unnamed.DateUtils2;
import unnamed.DisplayOptions2;
import unnamed.ImComponentHolder;
import unnamed.OnCallWindowCloseListener;
import unnamed.SkeletonDI;

/**
 * 语音通话中的悬浮view
 * 外部添加
 */

public class CallWindowView extends FrameLayout implements CallListener {

    /**
     * Fetched once in initViews and used for listener registration, the call type, user info and
     * status.
     */
    private CallManager callController;

    private TextView timeText;
    private ImageView avatarView;
    private ImageView closeView;
    private CallWaitView waitView;

    //发送者userInfo
    private BaseUserInfo callerInfo;
    //接收者userInfo
    private BaseUserInfo calleeInfo;

    /**
     * Supplied by the owner. Every close path checks it for null before calling onClose.
     */
    private OnCallWindowCloseListener closeListener;

    public CallWindowView(@NonNull Context context) {
        this(context, null);
    }

    public CallWindowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallWindowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CallWindowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent and then added, so its root sits inside this
        // FrameLayout.
        View contentView = View.inflate(getContext(), R.layout.im_view_call_window, null);
        addView(contentView);

        timeText = (TextView) contentView.findViewById(R.id.tv_time);
        avatarView = (ImageView) contentView.findViewById(R.id.iv_avatar);
        closeView = (ImageView) contentView.findViewById(R.id.iv_close);
        waitView = (CallWaitView) contentView.findViewById(R.id.v_call_wait);


        callController = ImComponentHolder.getComponent().getCallManager();
    }

    /**
     * Nothing is displayed until this is called. It also adds the listener again, alongside
     * setVisibility.
     */
    public void refresh() {
        callController.addCallListener(this);

        callerInfo = callController.getSelfInfo();
        calleeInfo = callController.getPeerInfo();
        // Missing user info yields an empty URL string, which is passed to the image manager.
        String callerAvatar = callerInfo != null ? callerInfo.getPortraitUrl(3) : "";
        String calleeAvatar = calleeInfo != null ? calleeInfo.getPortraitUrl(3) : "";
        // The caller avatar is shown first. Cases 1 and 3 may replace it, and for any other call
        // type it remains.
        SkeletonDI.getInstance().getImageManager().display(callerAvatar, avatarView, DisplayOptions2.defaultAvatarOptions());
        closeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hangUp();
            }
        });

        // Type 1 shows the peer avatar and type 2 the caller avatar; both show the waiting text
        // and the animated dots. Type 3 hides the dots and shows the duration. Any other value
        // leaves the label and the dots unchanged.
        switch (callController.getCallType()) {
            case 1:
                SkeletonDI.getInstance().getImageManager().display(calleeAvatar, avatarView, DisplayOptions2.defaultAvatarOptions());
                timeText.setText("等待接受");
                waitView.setVisibility(View.VISIBLE);
                break;
            case 2:
                SkeletonDI.getInstance().getImageManager().display(callerAvatar, avatarView, DisplayOptions2.defaultAvatarOptions());
                timeText.setText("等待接受");
                waitView.setVisibility(View.VISIBLE);
                break;
            case 3:
                waitView.setVisibility(View.GONE);
                // When the logged-in account's bid equals callerInfo.bid, the peer avatar is
                // shown. Otherwise, including when callerInfo is null, the caller avatar is shown.
                String myUserId = SkeletonDI.getInstance().getAccountManager().getUserBid();
                if (callerInfo != null && TextUtils.equals(myUserId, callerInfo.bid)) {
                    SkeletonDI.getInstance().getImageManager().display(calleeAvatar, avatarView, DisplayOptions2.defaultAvatarOptions());
                } else {
                    SkeletonDI.getInstance().getImageManager().display(callerAvatar, avatarView, DisplayOptions2.defaultAvatarOptions());
                }
                // The manager's status value is formatted as a duration, the same as in
                // onStatusChange.
                timeText.setText(DateUtils2.formatDuration(callController.getStatus()));
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Registration follows visibility, so a hidden window receives no call callbacks.
            callController.addCallListener(this);
        } else {
            callController.removeCallListener(this);
        }
    }

    public void setOnCallWindowCloseListener(OnCallWindowCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Ends the call with a different manager action for each call type, then stops listening and
     * asks the owner to close the window. A missing user info passes a null bid.
     */
    private void hangUp() {
        String callerBid = callerInfo != null ? callerInfo.bid : null;
        String calleeBid = calleeInfo != null ? calleeInfo.bid : null;
        // Type 2 calls uploadVoice, type 1 prepareCall and type 3 sendCallMessage, each with both
        // bids. Any other type skips straight to unregistering and closing.
        switch (callController.getCallType()) {
            case 2:
                callController.uploadVoice(callerBid, calleeBid);
                break;
            case 1:
                callController.prepareCall(callerBid, calleeBid);
                break;
            case 3:
                callController.sendCallMessage(callerBid, calleeBid);
                break;
        }

        // The listener is removed before the owner is notified, so no further callbacks reach the
        // window while it is being closed.
        ImComponentHolder.getComponent().getCallManager().removeCallListener(this);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The manager keeps no listener reference to a window that is no longer attached.
        ImComponentHolder.getComponent().getCallManager().removeCallListener(this);
    }

    @Override
    public void onAnswer() {
        // Answer, cancel, hang-up and reject all end the same way, by asking the owner to close
        // the window.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onCancel() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onConnected() {
        // Once connected, the dots are hidden and the label switches from the waiting text to the
        // formatted duration.
        waitView.setVisibility(View.GONE);
        timeText.setText(DateUtils2.formatDuration(callController.getStatus()));
    }

    @Override
    public void onHangUp() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Mic, speaker and time changes leave the window's display unchanged.
     */
    @Override
    public void onMicChange(boolean isOpen) {

    }

    @Override
    public void onReject() {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onSpeakerChange(boolean isOpen) {

    }

    @Override
    public void onStatusChange(int status) {
        // Every status update rewrites the label as a formatted duration.
        timeText.setText(DateUtils2.formatDuration(status));
    }

    @Override
    public void onTimeChange(long timeMillis) {

    }
}
