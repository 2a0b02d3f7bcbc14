/*
 * Extends Pair2 with a third final value; Quad builds on it.
 */
package unnamed;

public class Triple<A, B, C> extends Pair2<A, B> {
    public final C third;

    public Triple(A first, B second, C third) {
        super(first, second);
        this.third = third;
    }
}
