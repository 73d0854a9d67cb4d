/*
 * Stand-in for the Android support library's LongSparseArray (not served by any
 * registry): hands on to the framework's android.util.LongSparseArray.
 */
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
}
