/*
 * Orders SortEntity items by sort letters, with "@" first, "#" last and the rest in String order,
 * so "#", "B", "@", "A" sort to "@", "A", "B", "#".
 */
package unnamed;

import com.privetix.usercenter.sidebar.entity.SortEntity;

import java.util.Comparator;

public class SortEntityComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Anything other than a SortEntity fails with ClassCastException.
        SortEntity a = (SortEntity) o1;
        SortEntity b = (SortEntity) o2;

        return compareEntities(a, b);
    }

    public int compareEntities(SortEntity a, SortEntity b) {
        if (a.getSortLetters().equals(b.getSortLetters())) {
            return 0;
        } else if (a.getSortLetters().equals("@") || b.getSortLetters().equals("#")) {
            return -1;
        } else if (a.getSortLetters().equals("#") || b.getSortLetters().equals("@")) {
            return 1;
        } else {
            return a.getSortLetters().compareTo(b.getSortLetters());
        }
    }
}
