package com.privetix.skeleton.modules.base.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The CDN policy CdnPolicyManager downloads: the CDNs to spread video requests over, each with its
 * share in percent, and the share of users sent to the hy CDN. The text is a JSON object such as
 * {"cdnNum":2,"hyPercent":30,"cdnList":[{"cdnName":"a.cdn","percent":"60"},{"cdnName":"b.cdn","percent":"40"}]};
 * text that can't be read gives a policy with no CDN, which leaves urls unchanged.
 */
public class CdnPolicyInfo {

    private int cdnNum;
    private int hyPercent = -1;
    private final ArrayList<Cdn> cdnList = new ArrayList<>();

    public CdnPolicyInfo(String response) {
        try {
            JSONObject json = new JSONObject(response.trim());
            JSONArray list = json.optJSONArray("cdnList");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item != null) {
                        cdnList.add(new Cdn(item.optString("cdnName"), item.optString("percent", "0")));
                    }
                }
            }
            cdnNum = json.optInt("cdnNum", cdnList.size());
            hyPercent = json.optInt("hyPercent", -1);
        } catch (Exception e) {
            e.printStackTrace();
            cdnList.clear();
            cdnNum = 0;
        }
    }

    public int getCdnNum() {
        return Math.min(cdnNum, cdnList.size());
    }

    public int getHyPercent() {
        return hyPercent;
    }

    public ArrayList<Cdn> getCdnList() {
        return cdnList;
    }

    public static class Cdn {
        private final String cdnName;
        private final String percent;

        public Cdn(String cdnName, String percent) {
            this.cdnName = cdnName;
            this.percent = percent;
        }

        public String getCdnName() {
            return cdnName;
        }

        /** The share of requests in percent, as text (e.g. "60"). */
        public String getPercent() {
            return percent;
        }
    }
}
