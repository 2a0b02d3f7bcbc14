/*
 * Hosts a stack of Weex pages, each a WeexFragment, inside one activity with a custom action bar.
 * loadUrl appends a fragment to the fragments list and shows it over the previous one. The last
 * entry is the current page, and refresh, the back callback and header buttons all act on it.
 * Pages reach the host through WeexPageHost to set the title, replace the header, open pages and
 * close the activity. A QR scanner can load a scanned address as a new page. A receiver registered
 * in onCreate and removed in onDestroy refreshes the top page on reload broadcasts.
 */
package com.privetix.weex.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privetix.skeleton.modules.weex.entity.HeadInfo;
import com.privetix.weex.R;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BuildConfigHolder;
import unnamed.DensityUtils;
import unnamed.SkeletonDI;
import unnamed.TouchFeedbackListener;
import unnamed.WeexFragment;
import unnamed.WeexManager;
import unnamed.WeexPageHost;

import static android.view.Gravity.CENTER;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class WeexActivity extends AbstractWeexActivity implements WeexPageHost {

    /**
     * Intent extra holding the first page's URL. If it is empty, loadInitialPage falls back to a
     * built-in development address.
     */
    public static final String shouldLoadUrlKey = "should_load_url";
    /**
     * Request code shared by the camera permission request and the scanner activity result that
     * onActivityResult checks.
     */
    private static final int cameraRequestCode = 1;
    /**
     * Intent extra holding page data. openNewPage overwrites it on the activity's own intent, so
     * each new WeexFragment reads the latest value.
     */
    public static String extraDataKey = "wx_extra_data";

    private BroadcastReceiver refreshReceiver;

    /**
     * Page stack in push order; the entry at the end is the visible page.
     */
    private List<WeexFragment> fragments = new ArrayList<>();

    // 是否注册广播
    private boolean receiverRegistered = false;

    private String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before loadInitialPage adds fragments to fl_container and
        // before bindActionBarListeners looks up its views by id.
        setContentView(R.layout.weex_activity_weex);
        initActionBar();
        loadInitialPage();
        bindActionBarListeners();
        if (!receiverRegistered) {
            registerRefreshReceiver();
        }
    }

    private void initActionBar() {
        View view = View.inflate(this, R.layout.weex_actionbar, null);
        view.findViewById(com.privetix.weex.R.id.iv_back).setOnTouchListener(new TouchFeedbackListener());
        setActionBarCustomView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            unregisterRefreshReceiver();
        }
    }

    private void bindActionBarListeners() {
        findViewById(com.privetix.weex.R.id.tv_scan).setOnClickListener(view -> onScanClick(view));
        findViewById(com.privetix.weex.R.id.tv_refresh).setOnClickListener(view -> onRefreshClick(view));
        findViewById(com.privetix.weex.R.id.tv_check).setOnClickListener(view -> onCheckClick(view));
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackClick(view));
    }

    /**
     * Without camera permission this only asks for it; the user must tap again after granting to
     * open the scanner.
     */
    private void onScanClick(View view) {
        if (ContextCompat.checkSelfPermission(WeexActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WeexActivity.this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
        } else {
            Intent intent = new Intent(WeexActivity.this, CaptureActivity.class);
            startActivityForResult(intent, cameraRequestCode);
        }
    }

    /**
     * Refreshes only the top page and does nothing when no page is open.
     */
    private void onRefreshClick(View view) {
        if (fragments.isEmpty()) {
            return;
        } else {
            WeexFragment weexFragment = fragments.get(fragments.size() - 1);
            weexFragment.refresh();
        }
    }

    private void onCheckClick(View view) {
        if (ContextCompat.checkSelfPermission(WeexActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WeexActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraRequestCode);
        }
    }

    private void onBackClick(View view) {
        // When a page has supplied a header, back is passed to that page's callback with its
        // cbparam instead of closing. Otherwise the activity finishes.
        if (headInfo != null) {
            Map<String, Object> args = new HashMap<>();
            args.put("cbparam", headInfo.getCbparam());
            WeexFragment currentInvoker = getCurrentInvoker();
            currentInvoker.invokeCallback(headInfo.getCallback(), args);
        } else {
            finish();
        }
    }


    private void loadInitialPage() {
        url = getIntent().getStringExtra(shouldLoadUrlKey);
        if (TextUtils.isEmpty(url)) {
            url = "http://192.168.4.209:8085/dist/index/index.weex.js";
        }
        loadUrl(url);
    }

    /**
     * 打开新页面
     */
    private void openFragment(String url) {
        // Every page receives the same h5_url from the launch intent and the current value under
        // extraDataKey.
        WeexFragment weexFragment = WeexFragment.newInstance(url, getIntent().getStringExtra("h5_url"), getIntent().getStringExtra(extraDataKey));
        fragments.add(weexFragment);
        // commitAllowingStateLoss lets the push go through even after the activity state is saved.
        // The cost is that the transaction can be lost if the activity is then recreated.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, weexFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 显示当前页面
     */
    private void showCurrentFragment() {
        // Shows the top fragment and hides only the one directly below it, because deeper pages
        // were hidden when their successors were shown. For example, with [A, B, C], C is shown
        // and B hidden, while A has stayed hidden since B was pushed.
        if (!fragments.isEmpty()) {
            Fragment current = fragments.get(fragments.size() - 1);
            if (fragments.size() > 1) {
                Fragment previous = fragments.get(fragments.size() - 2);
                getSupportFragmentManager().beginTransaction()
                        .show(current)
                        .hide(previous)
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .show(current)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * 关闭当前页面
     */
    private void popFragment() {
        // Removes the top page and reveals the one below it. When one page or none is left, the
        // whole activity finishes instead.
        if (!fragments.isEmpty()) {
            if (fragments.size() > 1) {
                Fragment current = fragments.get(fragments.size() - 1);
                Fragment previous = fragments.get(fragments.size() - 2);
                getSupportFragmentManager().beginTransaction()
                        .show(previous)
                        .remove(current)
                        .commitAllowingStateLoss();
                fragments.remove(fragments.size() - 1);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**处理扫描结果（在界面上显示）*/
        if (requestCode == cameraRequestCode && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                Toast.makeText(WeexActivity.this, "解析结果:" + result, Toast.LENGTH_LONG).show();
                loadUrl(result);
            } else if (bundle.getInt("result_type") == 2) {
                Toast.makeText(WeexActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void loadUrl(String url) {
        try {
            // A URL carrying _wx_devtool is treated as a debug-server link, not a page. It opens
            // no fragment and switches on devtools only when BuildConfigHolder reports enabled.
            // Non-http values go straight to a new page.
            if (url.startsWith("http")) {
                Uri uri = Uri.parse(url);
                Set<String> keySet = uri.getQueryParameterNames();
                if (keySet.contains("_wx_devtool")) {
                    // Remote debugging is turned on only when the config flag is set.
                    if (BuildConfigHolder.INSTANCE.isEnabled()) {
                        String debugServer = uri.getQueryParameter("_wx_devtool");
                        WeexManager.getInstance().enableDevtool(true, debugServer);
                    }
                } else {
                    openFragment(url);
                    showCurrentFragment();
                }
            } else {
                openFragment(url);
                showCurrentFragment();
            }
        } catch (Exception e) {
            // Parse or fragment errors are printed and dropped, so callers such as openNewPage see
            // no failure.
            e.printStackTrace();
        }
    }


    @Override
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    @Override
    public void setHeadInfo(HeadInfo headInfo) {
        // Replacing the header hides the built-in scan, refresh and check buttons and clears
        // earlier custom buttons before adding new ones. The back arrow is hidden only when left
        // buttons are supplied. The stored headInfo also changes what the back button does.
        this.headInfo = headInfo;
        findViewById(R.id.tv_scan).setVisibility(View.GONE);
        findViewById(R.id.tv_refresh).setVisibility(View.GONE);
        findViewById(R.id.tv_check).setVisibility(View.GONE);
        LinearLayout left = (LinearLayout) findViewById(R.id.left_icon_container);
        LinearLayout right = (LinearLayout) findViewById(R.id.right_icon_container);
        left.removeAllViews();
        right.removeAllViews();
        if (headInfo.getLeftBtn() != null && headInfo.getLeftBtn().size() > 0) {
            for (Map<String, Object> map : headInfo.getLeftBtn()) {
                addHeadButton(map, left);
            }
            findViewById(R.id.iv_back).setVisibility(View.GONE);
        }
        if (headInfo.getRightBtn() != null && headInfo.getRightBtn().size() > 0) {
            // Right buttons are added from last to first, so for [X, Y] the container holds Y and
            // then X.
            for (int i = headInfo.getRightBtn().size() - 1; i > -1; i--) {
                addHeadButton(headInfo.getRightBtn().get(i), right);
            }
        }
        if (!TextUtils.isEmpty(headInfo.getTitle())) {
            ((TextView) findViewById(R.id.tv_title)).setText(headInfo.getTitle());
        }
    }

    private void addHeadButton(Map<String, Object> map, LinearLayout container) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        // The margin is in raw pixels, while image sizes below are converted from dp.
        layoutParams.leftMargin = 12;
        // Each map needs "type". A "text" button needs "msg"; any other type is an image needing
        // numeric "width", "height" and a "src". Every button needs "callback" when clicked.
        if (map.get("type").equals("text")) {
            TextView textView = new TextView(this);
            textView.setText(map.get("msg").toString());
            textView.setGravity(CENTER);
            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(view -> onTextButtonClick(map, view));
            container.addView(textView);
        } else {
            ImageView imageView = new ImageView(this);
            // For example, a height of "24" becomes DensityUtils.dip2px(this, 24f) pixels.
            layoutParams.height = DensityUtils.dip2px(this, Float.parseFloat(map.get("height").toString()));
            layoutParams.width = DensityUtils.dip2px(this, Float.parseFloat(map.get("width").toString()));
            // The scale type is applied in a runnable posted to the view, so it runs later on the
            // UI thread.
            imageView.post(() -> setFitXyScale(imageView));
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(view -> onImageButtonClick(map, view));
            imageView.setOnTouchListener(new TouchFeedbackListener());
            SkeletonDI.getInstance().getImageLoader().load(map.get("src").toString(), imageView);
            container.addView(imageView);
        }
    }

    private void onTextButtonClick(Map map, View view) {
        Map<String, Object> args = new HashMap<>();
        args.put("cbparam", map.get("cbparam"));
        getCurrentInvoker().invokeCallback(map.get("callback").toString(), args);
    }


    private static void setFitXyScale(ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void onImageButtonClick(Map map, View view) {
        Map<String, Object> args = new HashMap<>();
        args.put("cbparam", map.get("cbparam"));
        getCurrentInvoker().invokeCallback(map.get("callback").toString(), args);
    }

    @Override
    public void openNewPage(String url, String data) {
        // The data is stored on the activity's intent because openFragment reads page data from
        // there.
        getIntent().putExtra(extraDataKey, data);
        loadUrl(url);
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * Assumes at least one page is open. The back button and header buttons rely on this, and the
     * first page is loaded in onCreate.
     */
    @Override
    public WeexFragment getCurrentInvoker() {
        return fragments.get(fragments.size() - 1);
    }

    private void registerRefreshReceiver() {
        // The flag is set on register and cleared on unregister, so onCreate and onDestroy pair
        // one registration with one removal.
        receiverRegistered = true;
        refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEBUG_INSTANCE_REFRESH");
        filter.addAction("INSTANCE_RELOAD");
        registerReceiver(refreshReceiver, filter);
    }

    private void unregisterRefreshReceiver() {
        receiverRegistered = false;
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * An inner class, so onReceive can reach the activity's fragments list and refresh the top
     * page.
     */
    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收到刷新广播,刷新页面
            if ("DEBUG_INSTANCE_REFRESH".equals(intent.getAction())
                    || "INSTANCE_RELOAD".equals(intent.getAction())) {
                if (fragments != null && fragments.size() > 0) {
                    fragments.get(fragments.size() - 1).refresh();
                }
            }
        }
    }
}
