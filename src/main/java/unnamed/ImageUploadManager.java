/*
 * Holds one lazily created shared instance, returned by getInstance. That instance exposes
 * uploadImages, which takes the target fragment, the selected local media, an image string and the
 * upload settings.
 */
package unnamed;

import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;

import java.util.List;

/**
 * 图片上传管理器
 */
public class ImageUploadManager {

    private static ImageUploadManager instance;

    private ImageUploadManager() {
    }

    public static ImageUploadManager getInstance() {
        if (instance == null) {
            instance = new ImageUploadManager();
        }
        return instance;
    }

    public void uploadImages(WebViewForH5ModuleFragment fragment, 
                            List<LocalMedia> imgList, 
                            String imgStr, 
                            UploadImgInfo uploadInfo) {
    }
}
