/*
 * Extends Triple with a fourth final value, so it is also a Pair2.
 */
package unnamed;

public class Quad<A, B, C, D> extends Triple<A, B, C> {
    public final D fourth;

    public Quad(A first, B second, C third, D fourth) {
        super(first, second, third);
        this.fourth = fourth;
    }
}
