/*
 * A presenter for DynamicView that declares no members of its own.
 */
package unnamed;

public class VideoPagePresenter extends BasePresenter2<DynamicView> {

}
