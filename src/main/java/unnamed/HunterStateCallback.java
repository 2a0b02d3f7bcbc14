package unnamed;

import com.privetix.skeleton.modules.usercenter.signin.entity.AutoRestRespone;

/**
 * Told by HunterStateDialog how a change of the hunter's rest state ended.
 */
public interface HunterStateCallback {
    void onStateChanged(AutoRestRespone autoRestRespone);

    void onError(String errorInfo);
}
