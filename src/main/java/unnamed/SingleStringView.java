/*
 * View contract with a single callback that receives one string result.
 */
package unnamed;

public interface SingleStringView extends BaseView {
    void onResult(String s);
}
