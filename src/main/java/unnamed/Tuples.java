/*
 * Static factories choosing Pair2, Triple or Quad by argument count; the private constructor keeps
 * the class from being instantiated.
 */
package unnamed;

public class Tuples {
    private Tuples() {
    }

    public static <A, B> Pair2 of(A a, B b) {
        return new Pair2<>(a, b);
    }

    public static <A, B, C> Triple<A, B, C> of(A a, B b, C c) {
        return new Triple<>(a, b, c);
    }

    public static <A, B, C, D> Quad<A, B, C, D> of(A a, B b, C c, D d) {
        return new Quad<>(a, b, c, d);
    }
}
