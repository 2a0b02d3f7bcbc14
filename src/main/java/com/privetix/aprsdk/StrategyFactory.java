package com.privetix.aprsdk;

import android.content.Context;
import android.util.Base64;

import com.privetix.aprsdk.bean.Strategy;

import java.net.URLDecoder;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import unnamed.FileUtils;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.StringUtils2;

public class StrategyFactory implements Strategys {

    private static Logger log = Logger.getLogger(StrategyFactory.class.getName());
    private Context context;
    private static StrategyFactory strategyFactory;

    private StrategyFactory(Context context) {
        this.context = context;
    }


    public static synchronized StrategyFactory newInstance(Context context) {
        if (strategyFactory == null) {
            synchronized (StrategyFactory.class) {
                if (strategyFactory == null) {
                    strategyFactory = new StrategyFactory(context);
                }
            }
        }
        return strategyFactory;
    }


    @Override
    public Strategy getStrategy() {
        // every time,we get strategy from net, at the same time,rewrite local strategy file
        // if net fail get, try to get local file;
        // if local file is null, get default.
        Strategy strategy = httpGetStrategy();
        if (strategy != null) {
            writeStrategyToFile(strategy);
        } else {
            strategy = getStrategyFromLocalFileOrDefault();
        }
        return strategy;
    }


    public Strategy getStrategyFromLocalFileOrDefault() {
        Strategy strategy = localFileGetStrategy();
        if (strategy == null) {
            strategy = newDefaultStrategy();
        }
        return strategy;
    }

    /**
     * write the strategy to the file
     */
    public boolean writeStrategyToFile(Strategy strategy) {
        String fileName = Constant.STRATRGY_FILE;
        String content = strategy.content;
        if (!StringUtils2.isEmpty(content)) {
            byte[] encodedBytes = Base64.encode(content.getBytes(), Base64.DEFAULT);
            return FileUtils.writeFile(fileName, encodedBytes, context);
        }
        return false;
    }

    public Strategy localFileGetStrategy() {
        String fileName = Constant.STRATRGY_FILE;
        String fileContent = FileUtils.readFile(fileName, context);
        log.info("local file strategy loading:" + fileContent);
        if (StringUtils2.isEmpty(fileContent)) {
            return null;
        }
        Strategy strategy = null;
        try {
            strategy = Strategy.parseStrategy(new String(Base64.decode(fileContent, Base64.DEFAULT)));
        } catch (Throwable e) {
            log.severe(String.format("local file get strategy fail, because of %s", e.getMessage()));
        }
        return strategy;
    }

    /**
     * http get the remote strategy
     */
    public Strategy httpGetStrategy() {
        String url = Constant.STRTEGE_URL;
        Strategy strategy = null;
        try {
            OkHttpClient okHttpClient = CommonUtils.getHttpClient();
            Request.Builder requestBuilder = new Request.Builder();
            Request request = requestBuilder.url(url).get().build();
            Response response = okHttpClient.newCall(request).execute();
            try {
                if (response.code() == 200) {
                    String body = response.body().string();
                    if (!StringUtils2.isEmpty(body)) {
                        String decodeResultStr = URLDecoder.decode(body, "utf-8");
                        if (!StringUtils2.isEmpty(decodeResultStr)) {
                            strategy = Strategy.parseStrategy(decodeResultStr);
                        }
                    }
                }
            } finally {
                response.close();
            }
        } catch (Throwable e) {
            log.severe(String.format("http get strategy fail, because of %s", e.getMessage()));
        }
        return strategy;
    }


    private Strategy newDefaultStrategy() {
        Strategy strategy = new Strategy();
        strategy.enabled = "true";
        strategy.domainRetryCount = "2";
        // the report addresses tried when the report domain fails; the setting aprsdk.iplist (a
        // system property) points them elsewhere, as the tests do at this machine
        strategy.iplist = System.getProperty("aprsdk.iplist", "203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4,203.0.113.5,203.0.113.6");

        strategy.actionSample = "";
        strategy.cacheClickEvents = "false";
        strategy.clickEventItems = "5";
        strategy.clickEventInterval = "30";
        strategy.actionPriority = "";
        strategy.defaultPriority = "1";
        strategy.eventPartition = "0";
        strategy.sendThreadNum = "1";
        strategy.content = "";
        return strategy;
    }


}
