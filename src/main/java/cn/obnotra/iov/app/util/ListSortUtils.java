package cn.obnotra.iov.app.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts lists in place, optionally grouping them into segments first.
 */
public final class ListSortUtils {

    /**
     * Splits elements into segments by a key. Segments follow the order of getSegmentKeyValues();
     * elements whose key is not listed come last.
     */
    public interface Segmentor<DATA, KEY> {
        KEY[] getSegmentKeyValues();

        KEY getSegmentKeyValue(DATA element);
    }

    public static <T> void sort(List<T> list, Comparator<? super T> comparator) {
        if (list != null && comparator != null) {
            Collections.sort(list, comparator);
        }
    }

    /**
     * Orders by segment, then by the comparator inside each segment. For example, with keys
     * {true, false} for "device bound", bound cars come first, each group sorted by comparator.
     */
    public static <T, K> void sort(List<T> list, final Comparator<? super T> comparator,
                                   final Segmentor<? super T, K> segmentor) {
        if (list == null) {
            return;
        }
        if (segmentor == null) {
            sort(list, comparator);
            return;
        }
        final K[] keys = segmentor.getSegmentKeyValues();
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                int result = getSegmentIndex(lhs) - getSegmentIndex(rhs);
                if (result == 0 && comparator != null) {
                    result = comparator.compare(lhs, rhs);
                }
                return result;
            }

            private int getSegmentIndex(T element) {
                K key = segmentor.getSegmentKeyValue(element);
                if (keys != null) {
                    for (int i = 0; i < keys.length; i++) {
                        if (key == null ? keys[i] == null : key.equals(keys[i])) {
                            return i;
                        }
                    }
                }
                return keys == null ? 0 : keys.length;
            }
        });
    }
}
