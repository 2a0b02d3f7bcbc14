package unnamed;

import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;

/**
 * Result of an image upload a web or Weex page asked for, handed back to that page's callback.
 */
public interface UploadProgressListener {

    /**
     * @param type 0 picker opened, 1 server answered without a url list, 2 uploaded (data is the
     *             list of urls), 3 failed
     * @param info the page's request, naming its callback
     */
    void onResult(int type, Object data, UploadImgInfo info);
}
