package unnamed;

/**
 * Plays the voice clip of whichever voice view was clicked (one at a time), as
 * AudioItemController does, and tells a listener about each play-state change the clicks ask for.
 */
public interface AudioPlayer extends AudioItemController {

    void setPlayListener(AudioPlayListener playListener);
}
