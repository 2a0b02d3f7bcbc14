/*
 * Callbacks for the cover-cache screen; CoverCachePresenter calls showCoverFile on the main
 * thread.
 */
package unnamed;

import java.io.File;

public interface CoverCacheView extends BaseView {
    /**
     * 显示缓存的封面文件
     */
    public void showCoverFile(File file);

    public void setProgressVisible(boolean progressVisible);

    public void onLoading();

}
