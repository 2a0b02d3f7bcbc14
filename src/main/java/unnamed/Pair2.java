/*
 * Holds two final values; equality is by identity, since equals isn't overridden.
 */
package unnamed;

public class Pair2<A, B> {
    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
