/*
 * View contract for showing and hiding a progress indicator and showing short text messages.
 */
package unnamed;

public interface ProgressView extends BaseView {

    void progressShow();

    void progressShow(String msg);

    void progressCancel();

    void toast(String msg);

}
