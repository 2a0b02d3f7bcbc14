package unnamed;

/**
 * Outcome of an operation: success, cancellation and a message, each reported separately.
 */
public interface ResultInfo {

    boolean isSuccess();

    boolean isCancelled();

    String getMessage();
}
