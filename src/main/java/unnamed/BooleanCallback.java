package unnamed;

/**
 * A yes/no answer, such as whether a dynamic is in the user's collection.
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
