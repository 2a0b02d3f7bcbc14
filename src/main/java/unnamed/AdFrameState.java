/*
 * Read-only frame state: an int state, a per-flag activity check and a size.
 */
package unnamed;

public interface AdFrameState {

    int getState();

    boolean isActive(int stateFlag);

    int getWidth();

    int getHeight();
}
