/*
 * Contract exposing an IReferable, a Handler, pause and resume state, and restoring from a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;

import com.valnetec.base.utils.IReferable;

public interface ReferableHolder {

    IReferable getReferable();

    boolean isAlive();

    void resume();

    void pause();

    boolean isPaused();

    void restoreState(Bundle savedState);

    Handler getHandler();
}
