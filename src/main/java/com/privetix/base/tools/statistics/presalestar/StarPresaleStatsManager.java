package com.privetix.base.tools.statistics.presalestar;

import java.util.Map;

import unnamed.StatsHelper;

/**
 * Reports star-presale events: the action (1 show, 2 click), the place it happened in and the
 * presale activity's id.
 */
public class StarPresaleStatsManager {

    private static final StarPresaleStatsManager INSTANCE = new StarPresaleStatsManager();

    public static StarPresaleStatsManager getInstance() {
        return INSTANCE;
    }

    private StarPresaleStatsManager() {
    }

    public void report(int actionType, int position, int starActivityId) {
        Map<String, Object> params = StatsHelper.newParams();
        params.put("actionType", actionType);
        params.put("position", position);
        params.put("starActivityId", starActivityId);
        StatsHelper.onEvent("明星预售", params);
    }
}
