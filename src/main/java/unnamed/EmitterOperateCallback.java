package unnamed;

import com.valnetec.base.utils.IReferable;
import com.valnetec.voiceroom.net.manager.IOperateCallback;

import io.reactivex.FlowableEmitter;

/**
 * Hands an SDK operation's result to a Flowable: code 0 emits the data and completes, any other
 * code fails with the code and message. Nothing is emitted once the referable is gone or the
 * subscriber cancelled.
 */
public class EmitterOperateCallback<T> extends IOperateCallback<T> {
    private final FlowableEmitter<T> emitter;

    public EmitterOperateCallback(IReferable referable, FlowableEmitter<T> emitter) {
        super(referable);
        this.emitter = emitter;
    }

    @Override
    public void onResult(int code, String msg, T data) {
        if (isCancel() || emitter.isCancelled()) {
            return;
        }
        if (code == 0) {
            if (data != null) {
                emitter.onNext(data);
            }
            emitter.onComplete();
        } else {
            emitter.onError(new OperateException(code, msg));
        }
    }

    /** The failure of an SDK operation, with its code. */
    public static class OperateException extends Exception {
        public final int code;

        public OperateException(int code, String msg) {
            super("code = " + code + ", msg = " + msg);
            this.code = code;
        }
    }
}
