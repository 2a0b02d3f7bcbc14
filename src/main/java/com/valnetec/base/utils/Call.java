package com.valnetec.base.utils;

/**
 * Small function types the libraries pass around.
 */
public final class Call {
    private Call() {
    }

    /** A function of one argument. */
    public interface Callable<P, R> {
        R call(P p);
    }

    /** A function of two arguments. */
    public interface Callable2<P1, P2, R> {
        R call(P1 p1, P2 p2);
    }

    /** Receives a result. */
    public interface Caller<T> {
        void call(T t);
    }
}
