/*
 * Resolves URLs through an HTTP DNS cache and follows redirects with explicit requests. Host
 * records are fetched by HostRecordFetcher, stored in DnsCacheStore and read back through
 * DnsRecordLookup. lookupRecords turns a cache entry into candidate results, and pickRecord
 * chooses one at random. resolveWithListener resets the per-call redirect state under the agent's
 * lock, runs the recursive resolveHost on an executor thread, and posts the outcome to
 * ResultHandler for delivery on that handler's thread. init must run first, since the
 * collaborators, the Random and the handler are created there, and lookups return null while
 * isServiceEnabled is false.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privetix.aprsdk.ApMobileSDK;
import com.privetix.aprsdk.ApSdkCallback;
import com.renbelia.android.core.job.func.FuncTrace;
import com.renbelia.android.core.job.net.i.QURL;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class HttpDnsAgent {
    /**
     * 实例
     */
    private static HttpDnsAgent instance;

    /**
     * 上下文
     */
    private Context context;

    /**
     * HTTP DNS agent是否启用
     */
    public static boolean enabled = false;

    /**
     * 上报器
     */
    private DnsReporter reporter;

    /**
     * 缓存存储器
     */
    public DnsCacheStore cacheStore;

    /**
     * 记录解析
     */
    private DnsRecordLookup resolver;

    /**
     * 日志标志位
     */
    private final String tag = HttpDnsAgent.class.getName();

    /**
     * 域名库
     * 存储通过addHost添加的域名。
     */
    public List<String> hosts = new ArrayList<>();

    /**
     * Created in init with the no-argument Handler constructor, so it is bound to the looper of
     * the thread that calls init.
     */
    private ResultHandler resultHandler;
    private DnsResult currentResult;
    private Timer timer;
    /**
     * Set by each level of resolveHost; the innermost call of a redirect chain leaves its outcome
     * here for the outer calls to return.
     */
    private DnsResult lastResult = null;
    private HostRecordFetcher parser;
    private Random random;
    private String userAgent;
    /**
     * Status code of the last verification request, reset to 0 before each resolveWithListener
     * run.
     */
    private int verifyCode = 0;
    private final int connectTimeout = 5000;
    /**
     * redirectCount, lastUrl and redirectChain are shared by the recursive resolveHost calls of
     * one resolution, so resolveWithListener resets them under the agent's lock before each run.
     */
    private int redirectCount = 0; // 301重定向次数
    private int maxRedirects = 10; // 防止无线循环
    private String lastUrl = ""; // 301重定向前URL
    private String redirectChain = ""; // 记录重定向过程

    private HttpDnsAgent() {
    }

    public static synchronized HttpDnsAgent getInstance() {
        if (instance == null) {
            instance = new HttpDnsAgent();
        }
        return instance;
    }

    /**
     * 初始化
     * 这个方法一定是在使用HTTP DNS之前被调用。
     * 这里在初始化的过程中，也获取了是否采用HTTP DNS。
     * @param context
     * @param userAgent
     */
    public void init(Context context, String userAgent) {
        //上下文不能为空
        if (context == null) {
            // Every later step stores or passes this context, so a null one is rejected up front.
            throw new RuntimeException("Context is cannot empty");
        }
        this.context = context;//设置上下文
        this.userAgent = userAgent;//设置用户代理
        this.cacheStore = new DnsCacheStore(context);//newDnsCacheStore对象
        this.resolver = new DnsRecordLookup(cacheStore);
        this.parser = new HostRecordFetcher();
        this.reporter = new DnsReporter(context);//newDnsReport对象
        DnsSettings.init(context);//DnsSettings配置对象
        DnsConfigManager.getInstance().initWithCallback(context, new DnsConfigManager.ConfigListener() {
            //配置改变处理
            @Override
            public void onConfigChanged() {
                // A changed cache duration from the remote configuration makes the agent drop
                // every record cached so far.
                cacheStore.clear();
            }
        });
        DnsConfigManager.getInstance().setEnabledFlag(userAgent);
        this.random = new Random();
        //处理handler
        resultHandler = new ResultHandler();
    }

    public void appStartLaunch(String appkey, String channel, ApSdkCallback apSdkCallback) {
        try {
            // Any exception from the SDK launch is swallowed, so a failure here never reaches the
            // caller.
            ApMobileSDK.getInstance().appStartLaunchWithAppKey(context, appkey, channel, apSdkCallback);
        } catch (Exception e) {

        }
    }

    /**
     * 设置开启状态
     * @param enabled
     */
    public void setEnabled(boolean enabled) {

        // enabled is static, so this write through the instance changes it for every user of the
        // class.
        this.enabled = enabled;
    }

    /**
     * 开启定时器，定期刷新缓存中的域名
     */
    private void startTimer() {
        timer = new Timer();
        // Runs refreshTask at once and then every REFRESH_INTERVAL minus 20 seconds, converted to
        // milliseconds; an interval of 300 would give a period of 280000 ms.
        timer.schedule(refreshTask, 0, (DnsConstants.REFRESH_INTERVAL - 20) * 1000);
    }


    /**
     * 用来添加一个更新的域名~
     * 实现原理：
     * 直接添加到hosts中
     * 预提取发现的host记录
     * @param host 主机(域名)
     */
    public void addHost(String host) {
        if (TextUtils.isEmpty(host)) {
            throw new RuntimeException("Host cannot be empty");
        }
        // Duplicates are not checked, so adding the same host twice lists it twice and refreshAll
        // prefetches it twice.
        this.hosts.add(host);
        prefetchHost(host);//预提取
    }

    /**
     * 增加多个域名
     *
     * @param hosts
     */
    public void addHosts(String[] hosts) {
        // Only the array itself is checked; a null or empty element is still added, and its
        // prefetch just logs a warning in refreshHost.
        if (hosts == null || hosts.length == 0) {
            throw new RuntimeException("Host cannot be empty");
        }
        for (String host : hosts) {
            this.hosts.add(host);
            prefetchHost(host);
        }
    }

    /**
     * 异步解析
     *
     * @param url      地址
     * @param listener 解析监听器
     */
    public void resolveAsync(final String url, final DnsResultListener listener) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                DnsResult record = pickRecord(url);
                // On a cache miss the host is refreshed synchronously on this worker thread and
                // the pick is retried once. A malformed URL or a failed refresh leaves record
                // null, and the listener is still called with null.
                if (record == null) {
                    try {
                        String host = new URL(url).getHost().toString();
                        boolean success = refreshHost(host);//刷新host
                        if (success) {
                            record = pickRecord(url);//再次获取
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    //listerner非空-执行回调方法
                    listener.onResult(record);
                }
                FuncTrace.dispatch(now, "method-execution",
                        "void com.privetix.dnshijack.HttpDnsAgent$3.run()", null, this, this, "HttpDnsAgent$3.java:190",
                        "execution(void com.privetix.dnshijack.HttpDnsAgent$3.run())", "run", null);
            }
        });
    }


    /**
     * 解析域名
     *
     * @param url      网址
     * @param listener
     */
    public void resolveWithListener(final String url, final DnsResultListener listener) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Before init the handler is null, and the request is dropped without calling the
                // listener.
                if (resultHandler != null) {
                    // The handler's listener only gates delivery; each result goes to the
                    // listener of the call that produced it.
                    resultHandler.setListener(listener);
                    DnsResult result;
                    // The lock keeps two resolveWithListener runs from interleaving their redirect
                    // counters and results in the shared fields.
                    synchronized (HttpDnsAgent.this) {
                        verifyCode = 0;
                        currentResult = null;
                        redirectCount = 0;
                        lastUrl = "";
                        redirectChain = "";
                        result = resolveHost(url);
                    }
                    // Sending a message instead of calling the listener here moves delivery onto
                    // the handler's looper thread.
                    Message message = Message.obtain();
                    message.obj = new Object[]{result, listener};
                    resultHandler.sendMessage(message);
                }
                FuncTrace.dispatch(now, "method-execution",
                        "void com.privetix.dnshijack.HttpDnsAgent$4.run()", null, this, this, "HttpDnsAgent$4.java:215",
                        "execution(void com.privetix.dnshijack.HttpDnsAgent$4.run())", "run", null);
            }
        });
    }

    /**
     * 内部解析域名
     *
     * @param url 网址
     * @return
     */
    public DnsResult resolveHost(String url) {
        // Each recursive level first counts itself and appends its URL; A redirecting to B gives
        // redirectCount 2 and redirectChain "|A|B" in the inner call.
        redirectCount++;
        lastUrl = url;
        redirectChain += ("|" + url);
        if (!isServiceEnabled()) {//未启用服务
            return null;
        } else {
            HttpURLConnection connection = null;
            try {
                Logger2.info(tag, "request-->" + url);
                DnsResult record = pickRecord(url);
                String realUrl;
                String hostName = "";

                // With a cached record, the request goes to the record's URL while the Host header
                // carries the record's host name; without one, the URL is requested as given.
                if (record != null) {
                    realUrl = record.url;

                    hostName = record.host;
                } else {
                    realUrl = url;
                }
                Logger2.info(tag, "real->request-->" + realUrl);

                URL httpUrl = new URL(realUrl);

                connection = (HttpURLConnection) QURL.openConnection(httpUrl);
                connection.setConnectTimeout(connectTimeout);
                if (!TextUtils.isEmpty(hostName)) {
                    connection.setRequestProperty("Host", hostName);
                }
                connection.setRequestProperty("User-Agent", userAgent);
                // Redirects are not followed automatically, so the Location header stays visible;
                // reading that header is what actually performs the request.
                connection.setInstanceFollowRedirects(false);
                String location = connection.getHeaderField("Location");
                lastResult = record;
                // Stops when this is the 11th level (maxRedirects is 10) or when the target points
                // back to the URL this level was called with, then reports the chain and returns
                // null.
                if (redirectCount > maxRedirects || (!TextUtils.isEmpty(location) && location.equals(lastUrl))) {
                    Logger2.info(tag, "递归重定向出现异常了～" + redirectChain);
                    reporter.reportRedirectChain(redirectChain);
                    lastResult = null;
                    return null;
                }
                // The inner call's return value is not used; that call sets lastResult, which this
                // level returns after its own connection is closed in finally.
                if (!TextUtils.isEmpty(location)) {
                    resolveHost(location);
                } else {
                    // A final, non-redirecting URL is accepted only if a second request to it
                    // answers 200.
                    boolean access = verifyUrl(realUrl, hostName);
                    if (!access) {
                        lastResult = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a malformed URL or a connection error, yields null.
                lastResult = null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return lastResult;
        }
    }


    /**
     * 校验URL
     *
     * @param url      网址
     * @param hostName 域名
     * @return
     */
    private boolean verifyUrl(String url, String hostName) {
        Logger2.info(tag, "start->verifyURL");
        boolean result = false;
        HttpProbe probe = new HttpProbe();
        probe.setTimeout(5000);
        HashMap<String, String> headers = new HashMap<>();
        // The Host header is sent even when hostName is empty, which happens when no cached record
        // was used.
        headers.put("Host", hostName);
        try {
            int code = probe.requestStatus(url, headers);
            Logger2.info(tag, "verifyURLAvailable->" + code);
            verifyCode = code;
            // Only exactly 200 counts as available; redirects, other 2xx codes and an IOException
            // all give false.
            if (code == 200) {
                result = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 选择IP进行解析
     *
     * @param url 网址
     * @return
     */
    public DnsResult pickRecord(String url) {
        DnsResult[] results = lookupRecords(url);
        if (results != null && results.length > 0) {
            // Reseeds with the current time on each call, then chooses uniformly; three results
            // give an index of 0, 1 or 2.
            random.setSeed(System.currentTimeMillis());
            int randomNum = random.nextInt(results.length);
            DnsResult result = results[randomNum];
            return result;
        } else {
            return null;
        }
    }

    /**
     * 查询记录
     *
     * @param srcUrl 来源URL
     * @return
     */
    public DnsResult[] lookupRecords(String srcUrl) {
        if (!isServiceEnabled()) {
            return null;
        }
        String host;
        String url;
        // startsWith("http") also matches https URLs; anything else is treated as a bare host
        // name.
        if (srcUrl.startsWith("http") || srcUrl.startsWith("https")) {
            host = UrlUtils.getHost(srcUrl);//获取HOST
            url = srcUrl;
        } else {
            host = srcUrl;
            url = srcUrl;
        }
        // An IP literal needs no lookup, so it comes back as a single result built from the URL
        // itself.
        if (!TextUtils.isEmpty(host) && UrlUtils.isIp(host)) {
            DnsResult record = new DnsResult("", url, "");
            DnsResult[] results = {record};
            return results;
        }
        // 缓存中没有记录或记录无效（-1）时，重新获取
        CacheEntry entry = resolver.lookup(DnsSettings.getInstance().getType() + "", host);
        // An expireTime of -1 marks an invalid entry. After one synchronous refresh the entry is
        // used even if it is still marked -1, and only a missing entry gives null.
        if (entry == null || entry.expireTime == -1) {
            refreshHost(host);
            entry = resolver.lookup(DnsSettings.getInstance().getType() + "", host);
            if (entry == null) {
                return null;
            }
        }

        /*** 排除线路为9999的记录 ***/
        ArrayList<IpRecord> records = entry.records;
        ArrayList<IpRecord> filterRecords = filterRecords(records);
        String[] ips = toIpArray(filterRecords);

        if (ips == null || ips.length == 0) {
            return null;
        }
        return DnsResult.of(ips, url, host);
    }


    /**
     * 是否启用服务
     * 远端开关为1且未使用代理时启用
     * @return 启用或禁用
     */
    private boolean isServiceEnabled() {
        // Until DnsConfigManager has fetched its configuration the switch is null, so the service
        // stays off.
        boolean remoteSwitch = "1".equals(DnsConfigManager.getInstance().getRemoteSwitch());
        return !NetworkUtils2.isProxySet(context) && remoteSwitch;
    }

    private ArrayList<IpRecord> filterRecords(ArrayList<IpRecord> records) {
        ArrayList<IpRecord> filterRecords = new ArrayList<>();
        for (IpRecord record : records) {
            // Comparing from the constant side keeps a null lineId from throwing; records with a
            // null lineId are kept.
            if (!"9999".equals(record.lineId)) {
                filterRecords.add(record);
            }
        }
        return filterRecords;
    }

    /**
     * 预取host
     *
     * @param host 域名
     */
    private void prefetchHost(final String host) {
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Runs the blocking fetch on an executor thread, so callers such as addHost and
                // the timer return at once.
                refreshHost(host);
                FuncTrace.dispatch(now, "method-execution",
                        "void com.privetix.dnshijack.HttpDnsAgent$5.run()", null, this, this, "HttpDnsAgent$5.java:405",
                        "execution(void com.privetix.dnshijack.HttpDnsAgent$5.run())", "run", null);
            }
        });
    }

    /**
     * 刷新所用域名
     * @param host 域名
     */
    private boolean refreshHost(String host) {
        if (TextUtils.isEmpty(host)) {
            Logger2.warn(tag, "host is empty");
            return false;
        }
        // Blocking network fetch; only a non-null record is cached and reported as success, so a
        // failed fetch leaves the cache untouched.
        HostRecord record = this.parser.fetch(host);//从远端实时获取解析记录
        if (record != null) {
            this.cacheStore.put(record);//设置缓存
            return true;
        }
        return false;
    }

    /**
     * 刷新所有
     */
    public void refreshAll() {
        // Each host is handed to the executor separately, so this returns before any refresh
        // finishes.
        if (hosts != null && hosts.size() > 0) {
            for (String host : hosts) {
                prefetchHost(host);
            }
        }
    }

    /**
     * 转换成IP列表
     *
     * @param records IP记录
     * @return
     */
    public String[] toIpArray(ArrayList<IpRecord> records) {
        String[] result = null;
        if (records == null || records.size() == 0) {
            return result;
        }
        result = new String[records.size()];
        for (int i = 0; i < records.size(); i++) {
            // A null record leaves a null slot in the array rather than shortening it.
            if (records.get(i) != null) {
                result[i] = records.get(i).ip;
            }
        }
        return result;
    }

    /**
     * 清除回调和当前结果
     */
    public void clearCache() {
        // Clearing the listener makes ResultHandler drop any result still queued. currentResult is
        // reset only when the handler exists, that is, after init.
        if (resultHandler != null) {
            resultHandler.setListener(null);
            currentResult = null;
        }
    }

    //下面的方法调用reporter进行上报
    public void reportRecord(ReportRecord record) {
        reporter.reportRecord(record);
    }

    public void reportEvent(String url, String errorCode, String errorMsg) {
        reporter.reportEvent(url, errorCode, errorMsg);
    }

    public void reportResult(int errorCode, String errorMsg, String actualReqUrl, String hostName) {
        // currentResult is the result last handled by ResultHandler, so the report refers to the
        // most recent resolveWithListener run.
        reporter.reportResult(errorCode, currentResult, errorMsg, actualReqUrl, hostName);
    }

    //ResultHandler类
    class ResultHandler extends Handler {
        private DnsResultListener listener;

        public void setListener(DnsResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            Object[] payload = (Object[]) msg.obj;
            DnsResult result = (DnsResult) payload[0];
            DnsResultListener target = (DnsResultListener) payload[1];
            // currentResult is recorded even when the result is not delivered.
            currentResult = result;
            // Both checks must pass: a null handler listener (after clearCache) suppresses
            // delivery, and the target is this message's own listener.
            if (listener != null && target != null) {
                DnsStats.flush();
                target.onResult(result);
            }
        }
    }

    /**
     * 在每一个REFRESH_INTERVAL时长中，都会判断更新
     */
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            int ttl = DnsSettings.instance.getTtl();
            // A TTL of -1 or 0 skips the refresh for this tick; the trace call is still made
            // before returning.
            if (ttl == -1 || ttl == 0) {
                FuncTrace.dispatch(now, "method-execution",
                        "void com.privetix.dnshijack.HttpDnsAgent$2.run()", null, this, this,
                        "HttpDnsAgent$2.java:136", "execution(void com.privetix.dnshijack.HttpDnsAgent$2.run())",
                        "run", null);
                return;
            }
            Logger2.info(tag, "update dns data");
            Thread.currentThread().setName("HTTP DNS TimerTask");
            // Refreshes every host currently in the cache, not the hosts list.
            List<CacheEntry> entries = cacheStore.getEntries();
            for (CacheEntry entry : entries) {
                prefetchHost(entry.host);//这个方法是异步的，所以即使进行了遍历，这里可以把任务交给线程来运行
            }
            FuncTrace.dispatch(now, "method-execution",
                    "void com.privetix.dnshijack.HttpDnsAgent$2.run()", null, this, this,
                    "HttpDnsAgent$2.java:145", "execution(void com.privetix.dnshijack.HttpDnsAgent$2.run())",
                    "run", null);
        }
    };
}
