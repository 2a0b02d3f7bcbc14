package com.renbelia.android.core;

import android.content.Context;

import com.renbelia.android.network.IUpload;
import com.renbelia.android.network.cloudrule.RuleSyncRequest;

/**
 * Settings of the APM client: the app it watches, where collected data goes, and which
 * monitoring items are switched off (bit flags, see {@link ConfigBuilder#setDisabled(int)}).
 */
public class Config {

    /** Monitoring item: execution time of traced methods. */
    public static final int ITEM_FUNC = 8;
    /** Monitoring item: network requests. */
    public static final int ITEM_NET = 32;

    public final Context appContext;
    public final RuleSyncRequest ruleRequest;
    public final IUpload upload;
    public final String appName;
    public final String appVersion;
    public final String apmid;
    private final int disabledItems;

    private Config(ConfigBuilder builder) {
        appContext = builder.appContext;
        ruleRequest = builder.ruleRequest;
        upload = builder.upload;
        appName = builder.appName;
        appVersion = builder.appVersion;
        apmid = builder.apmid;
        disabledItems = builder.disabledItems;
    }

    public boolean isItemDisabled(int item) {
        return (disabledItems & item) != 0;
    }

    public static class ConfigBuilder {
        private Context appContext;
        private RuleSyncRequest ruleRequest;
        private IUpload upload;
        private String appName = "";
        private String appVersion = "";
        private String apmid = "";
        private int disabledItems;

        public ConfigBuilder setAppContext(Context context) {
            appContext = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public ConfigBuilder setRuleRequest(RuleSyncRequest request) {
            ruleRequest = request;
            return this;
        }

        public ConfigBuilder setUpload(IUpload upload) {
            this.upload = upload;
            return this;
        }

        public ConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public ConfigBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public ConfigBuilder setApmid(String apmid) {
            this.apmid = apmid;
            return this;
        }

        /** Switches one monitoring item off; calls add up. */
        public ConfigBuilder setDisabled(int item) {
            disabledItems |= item;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
