package unnamed;

/** Asked by a voice icon before a tap starts playback; false refuses the tap. */
public interface PlayGuard {

    boolean canPlay();
}
