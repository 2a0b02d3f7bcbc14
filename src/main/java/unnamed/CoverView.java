/*
 * Callbacks CoverPresenter drives; showCoverFrame receives the extracted frame on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;

public interface CoverView extends BaseView {
    /**
     * 显示封面帧图片
     */
    public void showCoverFrame(Bitmap bm);

    /**
     * 处理状态
     */
    void setSavingState(boolean savingState);

    void onLoading();

}
