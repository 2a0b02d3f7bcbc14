package com.privetix.skeleton.modules.usercenter.pay.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The order the pay component holds: the last one it handed to the pay center.
 * PayWebResourceInterceptor posts its old-style (pay center) form fields.
 */
public class PayOrderEntity {

    private final OldPayOrderEntity oldPayOrderEntity;

    public PayOrderEntity(Map<String, String> fields) {
        oldPayOrderEntity = new OldPayOrderEntity(fields);
    }

    public OldPayOrderEntity getOldPayOrderEntity() {
        return oldPayOrderEntity;
    }

    /** The order's form fields as the old pay center takes them. */
    public static class OldPayOrderEntity {
        private final Map<String, String> params = new LinkedHashMap<>();

        OldPayOrderEntity(Map<String, String> fields) {
            params.putAll(fields);
        }

        public Map<String, String> toMapParams() {
            return new LinkedHashMap<>(params);
        }
    }
}
