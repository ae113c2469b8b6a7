package com.bridenix.ese.common.store;

import java.util.Observable;
import java.util.Observer;

/**
 * Adapts java.util.Observer to IntPairListener. It registers itself in its constructor and
 * forwards the current pair on every update.
 */
public class IntPairObserver implements Observer {
    private IntPairListener listener;

    public IntPairObserver(Observable observable, IntPairListener listener) {
        observable.addObserver(this);
        this.listener = listener;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable == null) {
            return;
        }
        // The cast means this observer must only be added to an IntPairObservable. The data
        // argument is ignored and the pair is read fresh.
        int[] pair = ((IntPairObservable) observable).getPair();
        if (listener != null) {
            listener.onPairChanged(pair[0], pair[1]);
        }
    }
}
