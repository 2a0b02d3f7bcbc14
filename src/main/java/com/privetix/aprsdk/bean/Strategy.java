package com.privetix.aprsdk.bean;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

/**
 * The sending strategy of the statistics SDK. The server sends it as key=value pairs (one a line
 * or joined by '&amp;'); {@link #content} keeps that text so it can be stored and read back.
 */
public class Strategy {

    public String enabled;
    public String domainRetryCount;
    public String iplist;
    public String actionSample;
    public String cacheClickEvents;
    public String clickEventItems;
    public String clickEventInterval;
    public String actionPriority;
    public String defaultPriority;
    public String eventPartition;
    public String sendThreadNum;
    public String content;

    /**
     * Reads the server's text, or the Base64 form the strategy file holds.
     *
     * @throws IllegalArgumentException when the text holds no strategy
     */
    public static Strategy parseStrategy(String text) {
        Map<String, String> values = parsePairs(text);
        if (!values.containsKey("enabled") && !values.containsKey("domainRetryCount")) {
            text = new String(Base64.decode(text, Base64.DEFAULT));
            values = parsePairs(text);
        }
        if (values.isEmpty()) {
            throw new IllegalArgumentException("no strategy in: " + text);
        }
        Strategy strategy = new Strategy();
        strategy.enabled = values.get("enabled");
        strategy.domainRetryCount = values.get("domainRetryCount");
        strategy.iplist = values.get("iplist");
        strategy.actionSample = values.get("actionSample");
        strategy.cacheClickEvents = values.get("cacheClickEvents");
        strategy.clickEventItems = values.get("clickEventItems");
        strategy.clickEventInterval = values.get("clickEventInterval");
        strategy.actionPriority = values.get("actionPriority");
        strategy.defaultPriority = values.get("defaultPriority");
        strategy.eventPartition = values.get("eventPartition");
        strategy.sendThreadNum = values.get("sendThreadNum");
        strategy.content = text;
        return strategy;
    }

    private static Map<String, String> parsePairs(String text) {
        Map<String, String> values = new HashMap<>();
        for (String pair : text.split("[&\\r\\n]+")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return values;
    }

    /** Sending is on unless the strategy says "false". */
    public boolean isEnabled() {
        return !"false".equalsIgnoreCase(enabled);
    }

    /** How often a report is tried on the domain before the ip list; at least 1. */
    public int getDomainRetryCount() {
        try {
            return Math.max(1, Integer.parseInt(domainRetryCount.trim()));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    public String[] getIplist() {
        if (iplist == null || iplist.trim().isEmpty()) {
            return new String[0];
        }
        return iplist.trim().split("\\s*,\\s*");
    }
}
