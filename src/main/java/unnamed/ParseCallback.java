/*
 * Receives either the parsed entity or an error message from a parse.
 */
package unnamed;

public interface ParseCallback<T> {
    /**
     * 直接返回解析后的实体
     */
    void onSuccess(T response);

    /**
     * 直接返回errorMsg
     */
    void onError(String errorMsg);
}
