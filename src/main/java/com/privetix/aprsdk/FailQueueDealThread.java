package com.privetix.aprsdk;

import com.privetix.aprsdk.bean.AprData;
import com.privetix.aprsdk.bean.Strategy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import unnamed.BaseThread;

public class FailQueueDealThread extends BaseThread {


    private static final long SLEEP_DELAY = 3 * 60 * 1000L;// 3 mins
    private static Logger log = Logger.getLogger(FailQueueDealThread.class.getName());
    private String threadName;
    private BlockingQueue<AprData> failQueue;
    private ApMobileSDK sdk;
    private Strategy strategy;
    private int domainRetryCount;
    private String[] iplist;

    /**
     * @param threadName this is used for log,so better include some significant info
     */
    public FailQueueDealThread(final ApMobileSDK sdk, String threadName) {
        super(threadName);
        this.threadName = threadName;
        this.sdk = sdk;
        this.failQueue = sdk.getFailQueue();
        strategy = sdk.getStrategy();
        domainRetryCount = strategy.getDomainRetryCount();
        iplist = strategy.getIplist();
    }

    @Override
    public void run() {
        log.info(String.format("fail queue deal thread[%s] is started", threadName));
        while (running) {
            // 1. get
            AprData aprData = getAprData();
            if (aprData == null) {
                continue;
            }
            log.info("getting data from failed queue:" + aprData);

            boolean bool = sendAprData(aprData);
            if (!bool) {
                CommonUtils.sleep(SLEEP_DELAY * aprData.sendFailTimes);
            }
        }
    }

    private AprData getAprData() {
        AprData aprData = null;
        try {
            aprData = this.failQueue.poll(3L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            log.warning(String.format("boker thread[%s] get the apr data timeout 3s", threadName));
        }
        return aprData;
    }

    private boolean sendAprData(AprData aprData) {
        boolean bool = false;

        log.info("Failed start sendAprData:" + aprData);
        boolean success = CommonUtils.sendAprData(aprData, domainRetryCount, iplist);
        if (success) {
            log.info("Failed success sendAprData:" + aprData);
            bool = true;
        } else {
            //  not success
            aprData.sendTime = System.currentTimeMillis();
            aprData.sendFailTimes++;
            if (aprData.sendFailTimes < 2) {
                log.info("Failed backinto failqueue:" + aprData);
                boolean addFailQueue = sdk.addFailQueue(aprData);
                if (addFailQueue) {
                } else {
                }
            } else {
                //give up
            }
        }
        return bool;
    }


}
