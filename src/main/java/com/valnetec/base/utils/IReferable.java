package com.valnetec.base.utils;

/**
 * Something work can be tied to: while it is active, results addressed to it are delivered;
 * once it reports inactive (a closed screen, a released manager), they are dropped.
 */
public interface IReferable {

    boolean isReferenceActive();
}
