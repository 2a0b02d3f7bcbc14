package com.valnetec.net.manager;

import com.valnetec.base.utils.IReferable;

/**
 * Result of one asynchronous operation: onResult gets the code (0 = success), the message and the
 * data. It is tied to an IReferable (may be null = always wanted); once that is no longer active
 * the callback counts as cancelled and its result is not delivered.
 */
public abstract class IOperateCallback<T> {

    private final IReferable referable;

    public IOperateCallback(IReferable referable) {
        this.referable = referable;
    }

    public abstract void onResult(int code, String msg, T data);

    public IReferable getReferable() {
        return referable;
    }

    public boolean isCancel() {
        return referable != null && !referable.isReferenceActive();
    }
}
