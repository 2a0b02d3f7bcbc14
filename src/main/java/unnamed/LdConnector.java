/*
 * Logs the app into the ld server. It checks the network and skips the work when
 * AppUtils.isMusicPlaying() is true. Otherwise it authenticates through the account manager and
 * connects a socket to one of the returned addresses, retrying across the list when a start index
 * is given. connectSocket blocks the calling thread until a login or disconnect callback arrives
 * or 30 seconds pass. Each outcome of connectWithIndex is returned as a ResultParams and passed to
 * onConnectResult, except a missing network, which onNoNetwork takes over by default.
 */
package unnamed;

import com.valnetec.base.http.model.ResultParams;
import com.valnetec.base.utils.NetworkUtils;
import com.valnetec.voiceroom.net.client.NetworkClient;
import com.hh.app.R;
import com.hh.core.entity.AuthResultInfo;
import com.hh.core.entity.IPPortInfo;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LdConnector {
    private static final String TAG = "LDConnector";

    private static final long CONNECT_TIMEOUT_MS = 30 * 1000;
    private static final int MAX_RETRY_COUNT = 5;
    public static final int REASON_SUCCESS = 0;
    public static final int REASON_NETWORK_UNAVAILABLE = 1;
    public static final int REASON_REQUEST_FAILED = 2;
    public static final int REASON_OTHER = 3;

    public LdConnector() {
    }

    public ResultParams<Integer> connect() {
        return connectWithIndex(-1);
    }

    public ResultParams<Integer> connectWithIndex(int index) {
        ResultParams<Integer> ret = new ResultParams<>();
        if (!NetworkUtils.isConnected()) {
            ret.set(-1, "network unable", -1);
            // onNoNetwork shows a toast and returns true by default, which suppresses the
            // REASON_NETWORK_UNAVAILABLE report. An override returning false lets that report
            // through.
            if (!onNoNetwork()) {
                onConnectResult(REASON_NETWORK_UNAVAILABLE, ret);
            }
            return ret;
        }

        if (AppUtils.isMusicPlaying()) {
            ret.set(0, "already logined", CoreProxy.getService(AccountManager.class).getLoginStatus2());
            onConnectResult(REASON_SUCCESS, ret);
            return ret;
        }
        ResultParams<AuthResultInfo> authResult = CoreProxy.getService(AccountManager.class).authenticate(false, -1, null);
        AuthResultInfo authResultInfo = authResult.data;
        if (authResult.code == 0 && authResultInfo != null) {
            ret = connectWithAuth(authResultInfo, index);
            onConnectResult(REASON_SUCCESS, ret);
            return ret;
        } else {
            ret.set(authResult.code, "RequestLdParamsFailed", -1);
            // A failed authentication is also reported with REASON_SUCCESS, so onConnectResult
            // logs its non-zero code rather than showing the request-failed toast.
            onConnectResult(REASON_SUCCESS, ret);
            return ret;
        }
    }

    /**
     * 开始连接连接服务器
     *
     * @param authResultInfo
     */
    public ResultParams<Integer> connectWithAuth(AuthResultInfo authResultInfo, int index) {
        ResultParams<Integer> ret=new ResultParams<>();
        if (authResultInfo != null) {
            ArrayList<IPPortInfo> ipList = authResultInfo.getIpList();
            if (ipList != null && !ipList.isEmpty()) {
                IPPortInfo ipPort;
                // A negative index always takes the first address and never retries. A
                // non-negative index wraps around the list.
                if (index < 0) {
                    ipPort = ipList.get(0);
                } else {
                    ipPort = ipList.get(index % ipList.size());
                }
                String ip = ipPort.getIp();
                int port = ipPort.getPort();
                int uid = authResultInfo.getUid();
                String appid = authResultInfo.getLdUnique();
                long ts = authResultInfo.getLdTimestamp();
                String sig = authResultInfo.getLdSign();
                int result = connectSocket(ip, port, uid, appid, ts, sig);
                // Retries with the next index while the index is at most MAX_RETRY_COUNT. Starting
                // at 0 with two addresses that all fail, indices 0 to 6 are tried: seven attempts
                // alternating between the two addresses, each lasting up to 30 seconds.
                if (result <= 0 && index >= 0 && index <= MAX_RETRY_COUNT) {
                    return connectWithAuth(authResultInfo, index + 1);
                }
                // A positive result is the eid from onLogined and gives code 0. The raw result is
                // kept as the third value either way.
                ret.set(result>0?0:-1,"doConnectLd",result);
                return ret;
            }
            ret.set(-1,"RequestLdParamsFailed ipList is empty",-1);
        }
        return ret;
    }

    /** 连接ld服务器，超过30s返回-1 */
    protected int connectSocket(String host, int port, Object uid, String appId, long ts, String token) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Held in an array so the anonymous listener can write it. It stays -1 on disconnect or
        // timeout.
        final int[] result = new int[]{-1};
        AccountListener accountListener = new AccountListener() {
            @Override
            public void onLogined(int eid) {
                super.onLogined(eid);
                NetworkClient.removeAccountListener(this);
                Logger2.info(TAG, "doConnectLd AccountListenerImpl onLogined eid = " + eid);
                result[0] = eid;
                countDownLatch.countDown();
            }

            @Override
            public void onDisconnected() {
                super.onDisconnected();
                NetworkClient.removeAccountListener(this);
                Logger2.info(TAG, "doConnectLd AccountListenerImpl onDisconnected");
                countDownLatch.countDown();
                VoiceRoomService.Companion.getInstance().sendRoomUserAction("", -104, 200, -103).subscribe(result -> { }, error -> { });
            }
        };
        NetworkClient.addOnAccountListener(accountListener);
        NetworkClient.getLdController().connectLd(host, port, uid, appId, ts, token);
        try {
            // Waits at most CONNECT_TIMEOUT_MS. A timeout and a disconnect both leave -1, so the
            // two cannot be told apart.
            countDownLatch.await(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger2.error(TAG, "doConnectLd InterruptedException", e);
        }
        // Removes the listener again in case neither callback ran before the wait ended.
        NetworkClient.removeAccountListener(accountListener);
        return result[0];
    }

    protected boolean onNoNetwork() {
        AppUtils.showToastById(R.string.network_error_msg);
        return true;
    }

    protected void onConnectResult(int reason, ResultParams<Integer> result) {
        Logger2.info(TAG, "onConnectLdResult reason = %s,params = %s", reason, result);
        if (reason == REASON_SUCCESS) {
            if (result.code != 0) {
                Logger2.info(TAG, String.format("onConnectLdResult 连接失败(%s)", result.code));
            }
        } else if (reason == REASON_REQUEST_FAILED) {
            AppUtils.showToast("请求错误，请稍后再试");
        }
    }
}
