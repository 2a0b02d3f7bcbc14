package com.privetix.skeleton.modules.usercenter.pay.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The order the pay component holds. PayWebResourceInterceptor posts its old-style (pay center)
 * form fields; the stand-in pay component holds no order, so none is ever filled.
 */
public class PayOrderEntity {

    private OldPayOrderEntity oldPayOrderEntity;

    public OldPayOrderEntity getOldPayOrderEntity() {
        return oldPayOrderEntity;
    }

    /** The order's form fields as the old pay center takes them. */
    public static class OldPayOrderEntity {
        private final Map<String, String> params = new LinkedHashMap<>();

        public Map<String, String> toMapParams() {
            return new LinkedHashMap<>(params);
        }
    }
}
