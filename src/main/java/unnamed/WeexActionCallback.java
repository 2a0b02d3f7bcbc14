/*
 * Callbacks for page actions: select, image upload with a key, input, dismiss, and generic events
 * given a type and a parameter map.
 */
package unnamed;

import com.privetix.skeleton.modules.weex.entity.InputInfo;
import com.privetix.skeleton.modules.weex.entity.SelectInfo;
import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;

import java.util.Map;

public interface WeexActionCallback {
    void onSelect(SelectInfo selectInfo);
    void onUpload(UploadImgInfo uploadImgInfo, String key);
    void onInput(InputInfo inputInfo);
    void onDismiss();
    void onEvent(String type, Map<String, Object> param);
}
