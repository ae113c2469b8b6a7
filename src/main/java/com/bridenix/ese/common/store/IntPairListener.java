/*
 * Receives the two integers of a pair every time it changes, in first, second order.
 */
package com.bridenix.ese.common.store;

public interface IntPairListener {
    void onPairChanged(int first, int second);
}
