package unnamed;

import io.reactivex.Flowable;
import kotlin.Pair;

/**
 * Joins two lookups about the same contacts (e.g. their remark names and their profiles) into one
 * result: the pair is emitted once both have answered, and an error of either fails it.
 */
public class ContactInfoZipper {
    public static final ContactInfoZipper instance = new ContactInfoZipper();

    public <A, B> Flowable<Pair<A, B>> zip(Flowable<A> first, Flowable<B> second) {
        return Flowable.zip(first, second, Pair::new);
    }
}
