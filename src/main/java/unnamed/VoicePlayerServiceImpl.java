package unnamed;

/**
 * The voice player of the media module: the audio item presenter's player, whose click listener
 * is the voice icon's state listener.
 */
public class VoicePlayerServiceImpl extends AudioViewPresenter implements VoicePlayerService {
    @Override
    public AudioClickListener getStateListener() {
        return getClickListener();
    }
}
