package com.nearme.game.sdk.common.util;

/** the SDK's callbacks: put on its executor's threads, taken and cleared on the main thread */
public class LongSparseArray<E> extends android.util.LongSparseArray<E> {

    @Override
    public synchronized void put(long key, E value) {
        super.put(key, value);
    }

    @Override
    public synchronized E get(long key) {
        return super.get(key);
    }

    @Override
    public synchronized void remove(long key) {
        super.remove(key);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }
}
