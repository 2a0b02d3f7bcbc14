/*
 * Renders audio chat messages in a list and plays at most one clip at a time through the shared
 * PlayerManager instance. convert binds each row: the row whose position equals the static
 * currentPlayingPosition shows live playback state, and every other row is reset to its stored
 * duration. A tap either stops the clip already playing, or stops the player, records the new
 * position and installs a fresh VoicePlayListener, kept as the row view's tag, before play is
 * called. The listener repaints its row only while active, and on each end callback it clears
 * currentPlayingPosition and the tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privetix.imlibrary.R;
import com.privetix.imlibrary.im.message.RenviLinWrapMessage;

import im.coco.sdk.message.AudioMessage;

import java.text.ParseException;

public abstract class AbstractAudioMessageProvider extends BaseMessageProvider {
    /**
     * Static, so every provider instance shares it; -1 means no row is playing. Each constructor
     * call sets it back to -1.
     */
    private static int currentPlayingPosition = -1;
    protected PlayerManager audioPlayer;

    public AbstractAudioMessageProvider(Context context, ChatRoomView chatView) {
        super(context, chatView);
        audioPlayer = PlayerManager.getInstance();
        currentPlayingPosition = -1;
    }

    @Override
    public boolean isForViewType(RenviLinWrapMessage item, int position) {
        // message type 2: audio
        return item.cocoMessage.getMessageType() == 2;
    }

    @Override
    public void convert(ViewHolder holder, RenviLinWrapMessage data, int position) throws ParseException {
        super.convert(holder, data, position);
        AudioMessage message = (AudioMessage) data.cocoMessage;
        // message.getSeconds() is passed as the duration in seconds that picks the bubble width bucket.
        updateBubbleWidth(message.getSeconds(), holder.getView(R.id.v_voice));

        // A non-null tag is the VoicePlayListener stored by an earlier bind or tap; the end
        // callbacks set it back to null.
        final Object tag = holder.getConvertView().getTag();

        // Until the player reports at least 1000 ms, integer division gives 0 and the message's
        // own length is shown instead. For example, 999 / 1000 = 0 shows getSeconds()'', while 3500 / 1000
        // = 3 shows 3''.
        if (position == currentPlayingPosition) {
            long currentDuration = audioPlayer.getCurrentPosition() / 1000L;
            boolean isPlaying = audioPlayer.isPlaying();
            holder.setText(R.id.tv_time, currentDuration <= 0 ? message.getSeconds() + "''" : currentDuration + "''");
            holder.setVisible(R.id.iv_loading, !isPlaying);
            holder.setVisible(R.id.iv_play_voice, isPlaying);
            if (isPlaying) {
                startPlayAnimation((ImageView) holder.getView(R.id.iv_play_voice));
            } else {
                stopPlayAnimation((ImageView) holder.getView(R.id.iv_play_voice));
            }

            // An existing listener on this row view is reused and reactivated. Otherwise a new one
            // is created and given to the player, so progress and end events reach this holder.
            if (tag != null) {
                ((VoicePlayListener) tag).setActive(true);
            } else {
                VoicePlayListener listener = new VoicePlayListener(holder, message);
                holder.getConvertView().setTag(listener);
                audioPlayer.setListener(listener);
            }
        } else {
            // A reused view now showing a row that is not playing must not be repainted by its old
            // listener, so that listener is made inactive before the views are reset.
            if (tag != null) {
                ((VoicePlayListener) tag).setActive(false);
            }
            resetVoiceItem(holder, message);
        }

        holder.setOnClickListener(R.id.v_voice, view -> {
            // the result of this check does not stop playback: signed out, the login screen opens
            SkeletonDI.getInstance().getLoginHelper().checkLogin(view.getContext(), () -> {
            });
            // Tapping the row that is playing only stops the player and returns without starting
            // another clip.
            if (position == currentPlayingPosition) {
                audioPlayer.stop();
                return;
            } else {
                // The previous listener is made active before stop, so that a stop callback on it
                // resets the views of the row it belongs to.
                if (audioPlayer.getListener() != null && audioPlayer.getListener() instanceof VoicePlayListener) {
                    ((VoicePlayListener) audioPlayer.getListener()).setActive(true);
                }
                audioPlayer.stop();
                // Set after stop, so that a stop callback that writes -1 during that call cannot
                // overwrite the new position.
                currentPlayingPosition = position;
                VoicePlayListener listener = new VoicePlayListener(holder, message);
                holder.getConvertView().setTag(listener);
                audioPlayer.setListener(listener);
            }

            // The sender's own messages play message.getLocalPath() when it is non-empty. Every
            // other message plays getMessageData().
            if (SkeletonDI.getInstance().getAccountService().getUserId().equals(message.getSenderId())) {
                if (!TextUtils.isEmpty(message.getLocalPath())) {
                    audioPlayer.play(message.getLocalPath());
                } else {
                    audioPlayer.play(message.getMessageData());
                }
            } else {
                audioPlayer.play(message.getMessageData());
            }
        });
    }

    private void resetVoiceItem(ViewHolder holder, AudioMessage message) {
        stopPlayAnimation((ImageView) holder.getView(R.id.iv_play_voice));
        holder.setText(R.id.tv_time, message.getSeconds() + "''");
        holder.setVisible(R.id.iv_play_voice, true);
        holder.setVisible(R.id.iv_loading, false);
    }

    /**
     * Picks one of three widths by duration: up to 20 s gives 145 dp, 21 to 40 s gives 180 dp, and
     * more gives 215 dp. For example, 30 s gives 180 dp, and zero or negative values also give 145
     * dp. Layout is requested only when the width actually changes.
     */
    private void updateBubbleWidth(int seconds, View targetBubble) {
        int width;
        if (seconds <= 20) {
            width = DensityUtils.dip2px(context, 145F);
        } else if (seconds > 20 && seconds <= 40) {
            width = DensityUtils.dip2px(context, 180F);
        } else {
            width = DensityUtils.dip2px(context, 215F);
        }

        if (width != targetBubble.getLayoutParams().width) {
            targetBubble.getLayoutParams().width = width;
            targetBubble.requestLayout();
        }
    }

    /**
     * Receives player events for one row. holder and audioMessage are fixed at creation, and
     * isActive only gates view updates; the shared position, the tag and the posted events change
     * regardless.
     */
    class VoicePlayListener implements AudioPlayerListener {

        private boolean isActive;
        private ViewHolder holder;
        private AudioMessage audioMessage;

        public VoicePlayListener(ViewHolder holder, AudioMessage audioMessage) {
            this.holder = holder;
            this.audioMessage = audioMessage;
            isActive = true;
        }

        public void setActive(boolean active) {
            isActive = active;
        }

        @Override
        public void onStarted() {
            if (isActive) {
                holder.setVisible(R.id.iv_play_voice, true);
                holder.setVisible(R.id.iv_loading, false);
                startPlayAnimation((ImageView) holder.getView(R.id.iv_play_voice));
            }

            // Posted whether or not the row is active: IntPair(1, 1) here and IntPair(1, 0) from
            // each end callback.
            EventBusHelper.post(new IntPair(1, 1));
        }

        @Override
        public void onFailed(String data) {
        }

        @Override
        public void onCompleted() {
            // The completed, stopped, interrupted and released callbacks all do the same steps:
            // clear the playing position, reset the row if active, drop the tag so the next bind
            // builds a new listener, and post IntPair(1, 0).
            currentPlayingPosition = -1;

            if (isActive && audioMessage != null && holder != null) {
                resetVoiceItem(holder, audioMessage);
            }

            if (holder != null) {
                holder.getConvertView().setTag(null);
            }
            EventBusHelper.post(new IntPair(1, 0));
        }

        @Override
        public void onStopped() {
            currentPlayingPosition = -1;

            if (isActive && audioMessage != null && holder != null) {
                resetVoiceItem(holder, audioMessage);
            }

            if (holder != null) {
                holder.getConvertView().setTag(null);
            }
            EventBusHelper.post(new IntPair(1, 0));
        }

        public void onInterrupted() {
            currentPlayingPosition = -1;

            if (isActive && audioMessage != null && holder != null) {
                resetVoiceItem(holder, audioMessage);
            }

            if (holder != null) {
                holder.getConvertView().setTag(null);
            }
            EventBusHelper.post(new IntPair(1, 0));
        }

        @Override
        public void onReleased() {
            currentPlayingPosition = -1;

            if (isActive && audioMessage != null && holder != null) {
                resetVoiceItem(holder, audioMessage);
            }

            if (holder != null) {
                holder.getConvertView().setTag(null);
            }
            EventBusHelper.post(new IntPair(1, 0));
        }

        @Override
        public void onProgress(long progress) {
            if (isActive && holder != null) {
                // Shows the remaining whole seconds. With a 10000 ms duration and progress 3500,
                // (10000 - 3500) / 1000 = 6, so 6'' is shown.
                holder.setText(R.id.tv_time, (PlayerManager.getInstance().getDuration() - progress) / 1000L + "''");
            }
        }
    }

    /**
     * Subclasses supply the icon animation; convert and the listener call these on the
     * iv_play_voice view.
     */
    protected abstract void startPlayAnimation(ImageView imageView);

    protected abstract void stopPlayAnimation(ImageView imageView);

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Any recycled row stops the shared player, whichever row was playing.
        audioPlayer.stop();
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Each attach releases the shared player.
        audioPlayer.release();
    }
}
