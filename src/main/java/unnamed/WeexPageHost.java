package unnamed;

import android.content.Context;

import com.privetix.skeleton.modules.weex.entity.HeadInfo;

/**
 * The screen that shows Weex pages one above the other: its pages set its title bar, open a
 * page above themselves or close it, and answer their scripts through the page on top.
 */
public interface WeexPageHost {

    void setTitle(String title);

    void setHeadInfo(HeadInfo headInfo);

    void openNewPage(String url, String data);

    void closePage();

    WeexFragment getCurrentInvoker();

    Context getContext();
}
