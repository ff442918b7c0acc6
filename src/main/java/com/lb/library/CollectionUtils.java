package com.lb.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Null-tolerant collection helpers.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 0 for null.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * A new modifiable list holding the items.
     */
    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * Index of the first element the predicate accepts, or -1.
     */
    public static <T> int indexOf(List<T> list, Predicate<? super T> predicate) {
        for (int i = 0; i < list.size(); i++) {
            if (predicate.test(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes every element the predicate accepts. True when something was removed.
     */
    public static <T> boolean removeIf(Collection<T> collection, Predicate<? super T> predicate) {
        boolean removed = false;
        Iterator<T> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (predicate.test(iterator.next())) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Removes every entry the predicate accepts. True when something was removed.
     */
    public static <K, V> boolean removeIf(Map<K, V> map, Predicate<? super Map.Entry<K, V>> predicate) {
        return removeIf(map.entrySet(), predicate);
    }

    /**
     * The first element the predicate accepts, or null.
     */
    public static <T> T find(Collection<T> collection, Predicate<? super T> predicate) {
        for (T item : collection) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * A new list of what the mapper makes of each element, in order.
     */
    public static <T, R> List<R> map(Collection<T> collection, Mapper<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>(collection.size());
        for (T item : collection) {
            result.add(mapper.map(item));
        }
        return result;
    }

    /**
     * Same as {@link #asList}.
     */
    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return asList(items);
    }

    public interface Mapper<T, R> {
        R map(T item);
    }

    public interface Predicate<T> {
        boolean test(T item);
    }
}
