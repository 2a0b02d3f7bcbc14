/*
 * Shows and removes gesture feedback overlays inside the container held by BasePlayerControl: a
 * seek progress panel, a volume panel, a plain percent label and a brightness panel. Each overlay
 * is inflated from a layout id in controller the first time it is shown, then kept and reused.
 * Each show method refreshes that overlay's text and icon and adds it only when it has no parent,
 * so repeated calls during a drag never add it twice. Each overlay has a matching method that
 * removes it, and onResume removes all four.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.playerpage.R;

import java.text.MessageFormat;

public class GestureHintView extends BasePlayerControl {

    /**
     * Built from the container's context in the constructor, so it is ready before any overlay is
     * first inflated.
     */
    private LayoutInflater inflater;

    /**
     * Cast directly to TextView in setVisibility, so the root of controller.placeholderLayout must
     * be a TextView.
     */
    private View percentView;
    private View brightnessView;
    private View volumeView; // 调节声音
    private View progressView;

    public GestureHintView(FrameLayout container) {
        this(container, new LayoutIds());
    }

    public GestureHintView(FrameLayout container, LayoutIds layoutIds) {
        super(container,layoutIds);
        // Inflation passes attachToRoot false, so each overlay is attached only by the explicit
        // addView calls below.
        this.inflater = LayoutInflater.from(container.getContext());
    }


    /**
     * Both times go through formatTime, which treats them as seconds; isSpeedUp only picks the
     * icon.
     */
    @Override public void seekTo(int currentTime, int totalTime, boolean isSpeedUp) {
        if (progressView == null) {
            progressView = inflater.inflate(controller.progressLayout, container, false);
        }
        String progressStr = formatTime(currentTime) + " / " + formatTime(totalTime);
        TextView tvProgress = (TextView) progressView.findViewById(R.id.tv_gesture_action_progress);
        ImageView ivAction = (ImageView) progressView.findViewById(R.id.iv_gesture_action_progress);
        ivAction.setImageResource(isSpeedUp ? R.mipmap.ic_player_speed_quick : R.mipmap.ic_player_speed_slow);
        tvProgress.setText(progressStr);
        if (progressView.getParent() == null) {
            container.addView(progressView);
        }
    }

    @Override public void show() {
        if (progressView != null) {
            container.removeView(progressView);
        }
    }

    @Override public void setProgress(int percent) {
        if (volumeView == null) {
            volumeView = inflater.inflate(controller.volumeLayout, container, false);
        }
        TextView tvVolume = (TextView) volumeView.findViewById(R.id.tv_gesture_action_volume);
        ImageView ivVolume = (ImageView) volumeView.findViewById(R.id.iv_gesture_action_volume);
        tvVolume.setText(percent + "%");
        // Zero shows the muted icon and any positive value shows the other one; a negative percent
        // also gets the muted icon.
        if (percent > 0) {
            ivVolume.setImageResource(R.mipmap.ic_player_voice_1);
        } else {
            ivVolume.setImageResource(R.mipmap.ic_player_voice_0);
        }
        if (volumeView.getParent() == null) {
            container.addView(volumeView);
        }
    }

    @Override public void hide() {
        if (volumeView != null) {
            container.removeView(volumeView);
        }
    }

    /**
     * The percent is written verbatim with a trailing "%", so 42 reads "42%".
     */
    @Override public void setVisibility(int percent) {
        if (percentView == null) {
            percentView = inflater.inflate(controller.placeholderLayout, container, false);
        }
        ((TextView) percentView).setText(String.valueOf(percent) + "%");
        if (percentView.getParent() == null) {
            container.addView(percentView);
        }
    }

    @Override public void onStart() {
        if (percentView != null) {
            container.removeView(percentView);
        }
    }

    /**
     * The brightness overlay has no text to update; this only ensures it is inflated and attached.
     */
    @Override public void onStop() {
        if (brightnessView == null) {
            brightnessView = inflater.inflate(controller.brightLayout, container, false);
        }
        if (brightnessView.getParent() == null) {
            container.addView(brightnessView);
        }
    }

    @Override public void onPause() {
        if (brightnessView != null) {
            container.removeView(brightnessView);
        }
    }

    /**
     * Removes the percent, brightness, progress and volume overlays in turn; each step does
     * nothing for an overlay that was never inflated.
     */
    @Override public void onResume() {
        onStart();
        onPause();
        show();
        hide();
    }

    /**
     * Splits a count of seconds into minutes and seconds with at least two digits each, so 125
     * gives "02:05" and 6000 gives "100:00"; a formatting exception leaves the "00:00" default.
     */
    public String formatTime(long time) {
        String timeStr = "00:00";
        try {
            timeStr =
                MessageFormat.format("{0,number,00}:{1,number,00}", time / 60, time % 60);
        } catch (Exception ex) {
        }
        return timeStr;
    }
}
