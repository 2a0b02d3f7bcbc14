package com.privetix.hunter.voicerecptionhall.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.privetix.hunter.voicerecptionhall.model.entity.event.VoiceRoomFaceEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBusHelper;

/**
 * The expression layer over a seat: while attached it plays the expressions
 * (VoiceRoomFaceEvent) that the seat's member (seatBid) sends, for a few seconds each.
 */
public class FaceSeatView extends AppCompatImageView {

    private static final long SHOW_MILLIS = 3000L;

    private String seatBid;
    private Target<?> faceTarget;
    private final Runnable hideFace = new Runnable() {
        @Override
        public void run() {
            cancelFaceLoad();
            setImageDrawable(null);
        }
    };

    private void cancelFaceLoad() {
        if (faceTarget != null && faceTarget.getRequest() != null) {
            faceTarget.getRequest().clear();
        }
        faceTarget = null;
    }

    public FaceSeatView(Context context) {
        super(context);
    }

    public FaceSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getSeatBid() {
        return seatBid;
    }

    public void setSeatBid(String seatBid) {
        this.seatBid = seatBid;
    }

    /** The seat is empty again: no member, no expression. */
    public void clear() {
        seatBid = null;
        removeCallbacks(hideFace);
        cancelFaceLoad();
        setImageDrawable(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceEvent(VoiceRoomFaceEvent event) {
        if (TextUtils.isEmpty(seatBid) || !seatBid.equals(event.getBid())) {
            return;
        }
        String url = TextUtils.isEmpty(event.getFace().getDynamicPic()) ? event.getFace().getStaticPic() : event.getFace().getDynamicPic();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        removeCallbacks(hideFace);
        faceTarget = Glide.with(getContext()).load(url).into(this);
        postDelayed(hideFace, SHOW_MILLIS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBusHelper.unregister(this);
        removeCallbacks(hideFace);
        super.onDetachedFromWindow();
    }
}
