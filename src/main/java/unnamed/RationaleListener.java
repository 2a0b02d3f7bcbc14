/*
 * Custom replacement for the rationale prompt; emitting true repeats the request, while false ends
 * it as denied.
 */
package unnamed;

import io.reactivex.FlowableEmitter;

public interface RationaleListener {
    void showRationale(FlowableEmitter<Boolean> emitter, String permission, String rationaleMessage);
}
