package unnamed;

/**
 * Plays the voice clips of a list's items (AudioViewPresenter): the click listener given to each
 * item's voice view starts or stops its clip, one clip at a time.
 */
public interface AudioItemController {

    AudioClickListener getClickListener();

    void resume();

    void pause();

    void stop();

    void release();

    /** release() by the name DynamicPlayFragment uses. */
    default void releasePlayer() {
        release();
    }
}
