/*
 * Custom replacement for the settings prompt; the implementer answers by emitting one Boolean on
 * the emitter and completing it.
 */
package unnamed;

import io.reactivex.FlowableEmitter;

public interface RationaleHandler {
    void showRationale(FlowableEmitter<Boolean> emitter, String permission, String rationaleMessage);
}
