/*
 * Receives the ApiResult of a finished API task, delivered by ResultDispatcher.
 */
package unnamed;

public interface ResultCallback6 {
    void onResult(ApiResult result);
}
