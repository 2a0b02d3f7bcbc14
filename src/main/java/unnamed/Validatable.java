/*
 * Declares one check, isValid, that implementing types answer for themselves.
 */
package unnamed;

public interface Validatable {

    public boolean isValid();
}
