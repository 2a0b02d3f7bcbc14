package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * One Weex page of WeexActivity: renders the bundle at its url, with the page data as the
 * page's init data and the web url as an option, and answers the page's script callbacks.
 */
public class WeexFragment extends Fragment {

    private WXSDKInstance instance;
    private FrameLayout container;

    public static WeexFragment newInstance(String url, String h5Url, String extraData) {
        WeexFragment fragment = new WeexFragment();
        Bundle args = new Bundle();
        args.putString(WeexManager.SHOULD_LOAD_URL_KEY, url);
        args.putString(WeexManager.H5_URL_KEY, h5Url);
        args.putString(WeexManager.EXTRA_DATA_KEY, extraData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        render();
        return container;
    }

    /** Renders the page again from its url. */
    public void refresh() {
        if (container != null) {
            render();
        }
    }

    /** Calls the page's script function named callback with args. */
    public void invokeCallback(String callback, Map<String, Object> args) {
        if (instance != null) {
            instance.fireGlobalEventCallback(callback, args);
        }
    }

    private void render() {
        destroyInstance();
        container.removeAllViews();
        Bundle args = getArguments();
        String url = args.getString(WeexManager.SHOULD_LOAD_URL_KEY);
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        options.put(WeexManager.H5_URL_KEY, args.getString(WeexManager.H5_URL_KEY));
        instance = new WXSDKInstance(container.getContext());
        instance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
                container.addView(view);
            }

            @Override
            public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
            }

            @Override
            public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
            }
        });
        instance.renderByUrl(url, url, options, args.getString(WeexManager.EXTRA_DATA_KEY), WXRenderStrategy.APPEND_ASYNC);
    }

    private void destroyInstance() {
        if (instance != null) {
            instance.onActivityDestroy();
            instance = null;
        }
    }

    @Override
    public void onDestroy() {
        destroyInstance();
        super.onDestroy();
    }
}
