/*
 * Has no members, and its private constructor blocks outside instantiation.
 */
package unnamed;

public final class Placeholder {
    private Placeholder() {}
}
