/*
 * Implements AppKeys with an empty body and adds no members of its own.
 */
package unnamed;

public class EmptyCallbackImpl implements AppKeys {
}
