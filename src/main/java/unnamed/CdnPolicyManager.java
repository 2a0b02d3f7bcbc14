package unnamed;

import android.text.TextUtils;

import com.privetix.skeleton.modules.base.entity.CdnPolicyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * CdnPolicy管理类。
 *
 */
public class CdnPolicyManager {
    /**
     * 开关，默认关闭
     */
    private boolean enabled;

    /**
     * Null until a non-empty response arrives, then replaced whole on each later success.
     */
    private CdnPolicyInfo cdnPolicy;

    private volatile static CdnPolicyManager instance;
    //重试次数
    private static int retryCount;
    private CdnPolicyManager() {

    }

    /**
     * Check, lock, then check again, so that concurrent first calls build only one instance;
     * volatile makes the unlocked read see a fully built object.
     */
    public static CdnPolicyManager getInstance() {
        if (instance == null) {
            synchronized (CdnPolicyManager.class) {
                if (instance == null) {
                    instance = new CdnPolicyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a fresh list in policy order on each call; it is empty when there is no policy or no
     * entries.
     */
    public List<String> getCdnNames() {
        List<String> results = new ArrayList<>();
        if (cdnPolicy != null) {
            ArrayList<CdnPolicyInfo.Cdn> cdnList = cdnPolicy.getCdnList();
            if (cdnList != null && cdnList.size() > 0) {
                for (CdnPolicyInfo.Cdn bean : cdnList) {
                    results.add(bean.getCdnName());
                }
            }
        }
        return results;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取cdn策略，失败时最多重试到累计3次。
     */
    public void fetchCdnPolicy() {
        String url =
                "https://so.privetix.com/app/www/templates/cdn_policy_telecom.txt";
        Logger2.logCallerMessage(url);

        RequestParams params = NetClient.getCommonParams();
        // The current time makes the query differ on every call.
        params.put("a", System.currentTimeMillis());

        NetClient.get(url, params, new TextResponseHandler() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Success resets the shared counter, so a later fetch gets its own three
                    // attempts; an empty response neither resets it nor retries.
                    retryCount = 0;
                    cdnPolicy = new CdnPolicyInfo(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String stringResponse) {
                // The counter is static and only reset on success: failures 1 and 2 retry, and
                // failure 3 stops, so one call makes at most three requests.
                retryCount++;
                if (retryCount < 3) {
                    fetchCdnPolicy();
                }
            }
        });
    }

    /**
     * 将地址转换为cdn的
     *
     * @param url 可能包含“http://hc”的url
     * @return 按百分比随机命中cdn后替换的url，未命中时原样返回
     */
    public String resolveCdnUrl(String url) {
        // With no policy or a zero count, the url is returned unchanged.
        if (cdnPolicy == null || cdnPolicy.getCdnNum() <= 0) {
            return url;
        }
        ArrayList<CdnPolicyInfo.Cdn> cdnList = cdnPolicy.getCdnList();
        //根据随机数获取一个命中的cdn下标
        double RandNum = Math.random();
        // [iPer, oPer) is the cumulative window for entry i. For example, percents 30 and 50 give
        // [0,0.3) and [0.3,0.8); RandNum 0.85 matches neither, so the url comes back unchanged,
        // and the share missing from 100 stays on the original host.
        float iPer = 0.0f;
        float oPer = Float.valueOf(cdnList.get(0).getPercent()) / 100f;
        for (int i = 0; i < cdnList.size(); i++) {
            CdnPolicyInfo.Cdn bean = cdnList.get(i);
            if (i > 0) {
                iPer = iPer + Float.valueOf(cdnList.get(i - 1).getPercent()) / 100f;
                oPer = oPer + Float.valueOf(cdnList.get(i).getPercent()) / 100f;
            }
            if (RandNum >= iPer && RandNum < oPer) {
                url = url.replace("http://hc", "http://" + bean.getCdnName());
                return url;
            }
        }
        return url;
    }


    /**
     * 获取hy用户cdn百分比
     *
     * @return 百分比，未获取到策略时为-1
     */
    public int getHyPercent() {
        // -1 means no policy has been loaded yet.
        if (cdnPolicy == null) {
            return -1;
        }
        return cdnPolicy.getHyPercent();
    }
}
