package com.nearme.game.sdk.common.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
