/*
 * View contract whose callbacks show one image entity, a URL, two forms of image list, and the URL
 * whose delete has a result.
 */
package unnamed;

import com.privetix.usercenter.mine.domain.entity.ExamineImageEntity;

import java.util.ArrayList;
import java.util.List;

public interface ExamineImageView extends BaseView {
    void showImage(ExamineImageEntity entity);

    void showUrl(String url);

    void showImages(ArrayList<String> images);

    void showImageList(List<String> imageList);

    void showDeleteResult(String url);
}
