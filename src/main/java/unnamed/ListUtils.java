package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Building lists from arrays and other collections. */
public class ListUtils {

    /** The items in order, as a list that cannot be changed. */
    public static <T> List<T> listOf(T[] items) {
        return Collections.unmodifiableList(Arrays.asList(items));
    }

    /** The items in order, in a new list that can be changed. */
    public static <T> List<T> mutableListOf(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** A changeable copy of items; null gives an empty list. */
    public static <T> List<T> toList(Collection<? extends T> items) {
        return items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    /** A new empty list, which the caller may fill. */
    public static <T> List<T> emptyList() {
        return new ArrayList<>();
    }

    /** Position of item in list, -1 when absent or list is null. */
    public static <T> int indexOf(List<T> list, T item) {
        return list == null ? -1 : list.indexOf(item);
    }
}
