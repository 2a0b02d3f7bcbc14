/*
 * Immutable record of one permission's name, whether it was granted, and whether a rationale
 * should be shown, with a constructor that folds a list of such records into one combined record.
 * The combined record joins the names with ", ", counts as granted only when every entry is
 * granted, and asks for a rationale when any entry does. Each of these is computed by an RxJava
 * Observable over the list, blocked synchronously to get its value. equals and hashCode compare
 * all three fields.
 */
package unnamed;

import io.reactivex.functions.BiConsumer;

import io.reactivex.functions.Predicate;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import java.util.List;

public class Permission2 {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public Permission2(String name, boolean granted) {
        this(name, granted, false);
    }

    public Permission2(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }

    /**
     * For an empty list the result is name "", granted true (all() over no items) and
     * shouldShowRationale false (any() over no items).
     */
    public Permission2(List<Permission2> permissions) {
        name = joinNames(permissions);
        granted = isAllGranted(permissions);
        shouldShowRationale = isAnyShouldShowRationale(permissions);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Permission2 that = (Permission2) o;

        if (granted != that.granted) return false;
        if (shouldShowRationale != that.shouldShowRationale) return false;
        // A null name throws here, since no constructor checks it.
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Standard 31-multiplier hash over the same three fields equals compares, so equal objects
        // get equal hashes.
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
                '}';
    }

    private String joinNames(List<Permission2> permissions) {
        return Observable.fromIterable(permissions)
                .map(new Function<Permission2, String>() {
                    @Override
                    public String apply(Permission2 permission) throws Exception {
                        return permission.name;
                    }
                })
                .collectInto(new StringBuilder(),
                        new BiConsumer<StringBuilder, String>() {
                            @Override
                            public void accept(StringBuilder stringBuilder,
                                               String name) throws Exception {
                                // The first name goes in bare and each later one gets a ", "
                                // prefix; names "A" and "B" become "A, B", with no trailing
                                // separator.
                                if (stringBuilder.length() == 0) {
                                    stringBuilder.append(name);
                                } else {
                                    stringBuilder.append(", ").append(name);
                                }
                            }
                        })
                .blockingGet()
                .toString();
    }

    /**
     * Returns a boxed Boolean that is unboxed into the primitive field; blockingGet runs the whole
     * check on the calling thread.
     */
    private Boolean isAllGranted(List<Permission2> permissions) {
        return Observable.fromIterable(permissions)
                .all(new Predicate<Permission2>() {
                    @Override
                    public boolean test(Permission2 permission) throws Exception {
                        return permission.granted;
                    }
                })
                .blockingGet();
    }

    private Boolean isAnyShouldShowRationale(List<Permission2> permissions) {
        return Observable.fromIterable(permissions)
                .any(new Predicate<Permission2>() {
                    @Override
                    public boolean test(Permission2 permission) throws Exception {
                        return permission.shouldShowRationale;
                    }
                })
                .blockingGet();
    }
}
