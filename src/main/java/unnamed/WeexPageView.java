/*
 * Display operations a page host provides: loading, protocol, label, head, input, coupon, select
 * and upload views, results, messages and key-value pairs. It also supplies the page's Context,
 * invokes named callbacks, fires named events with string data, and can finish the page.
 */
package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.weex.entity.BaseProtocolInfo;
import com.privetix.skeleton.modules.weex.entity.ConfigLabelInfo;
import com.privetix.skeleton.modules.weex.entity.HeadInfo;
import com.privetix.skeleton.modules.weex.entity.InputInfo;
import com.privetix.skeleton.modules.weex.entity.RedCouponInfo;
import com.privetix.skeleton.modules.weex.entity.SelectInfo;
import com.privetix.skeleton.modules.weex.entity.UploadImgInfo;

public interface WeexPageView {

    void showLoading();
    void showProtocol(BaseProtocolInfo info);
    void updateProtocol(BaseProtocolInfo info);
    void showConfigLabel(ConfigLabelInfo info, String listDataJson);
    void showHead(HeadInfo info);
    void showInput(InputInfo inputInfo);
    void showRedCoupon(RedCouponInfo info);
    void showSelect(SelectInfo selectInfo);
    void showUploadImg(UploadImgInfo uploadImgInfo);
    void showResult(int status, int resultCode, String url, String type);
    void showMessage(String msg);
    void showUploadResult(int status, Object events, UploadImgInfo srcInfo);
    void showObject(Object bridgeInfo);
    void showKeyValue(String key, String value);

    Context getContext();
    void invokeCallback(String callback, String data);
    void fireEvent(String eventName, String data);

    /**
     * Returns the WeexActionCallback that receives this page's select, upload, input, dismiss and
     * generic events.
     */
    WeexActionCallback getActionHandler();

    void finish();
}
