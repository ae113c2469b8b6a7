package com.bridenix.ese.common.store;

import java.util.Observable;

/**
 * Holds an int pair. setPair marks the object changed, which notifyObservers requires, and then
 * notifies. getPair returns a fresh array each call.
 */
public class IntPairObservable extends Observable {
    private int first, second;

    public void setPair(int first, int second) {
        this.second = second;
        this.first = first;
        setChanged();
        notifyObservers();
    }

    public int[] getPair() {
        return new int[]{first, second};
    }
}
