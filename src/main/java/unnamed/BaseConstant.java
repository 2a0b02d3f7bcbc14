package unnamed;

/**
 * Marks a class of SDK constants.
 */
public interface BaseConstant {
}
