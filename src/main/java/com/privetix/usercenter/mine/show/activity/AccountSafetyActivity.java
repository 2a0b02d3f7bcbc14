package com.privetix.usercenter.mine.show.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.usercenter.mine.show.activity.account.ZoneBindPhoneActivity;
import com.privetix.usercenter.mine.show.activity.account.ZoneShowBindPhoneActivity;

import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.SkeletonDI;

/**
 * The settings page's "account safety" entry: the phone binding row. A bound account opens the
 * bound-phone page (change or verify from there), an unbound one the bind page. The bind flow sets
 * "zone_account_safe_page_refresh_key", on which the row is redrawn when the page comes back.
 */
public class AccountSafetyActivity extends ZoneBaseActivity {

    private static final String REFRESH_KEY = "zone_account_safe_page_refresh_key";

    private TextView phoneRow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneRow = new TextView(this);
        int padding = DensityUtils.dp2px(this, 15f);
        phoneRow.setPadding(padding, padding, padding, padding);
        phoneRow.setTextSize(15);
        phoneRow.setOnClickListener(v -> {
            if (isPhoneBound()) {
                startActivity(new Intent(this, ZoneShowBindPhoneActivity.class));
            } else {
                startActivity(ZoneBindPhoneActivity.Companion.createIntent(this, true));
            }
        });
        setContentView(phoneRow);
        showPhoneState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CacheManager cache = SkeletonDI.getInstance().getCache();
        if (cache.get(REFRESH_KEY, false)) {
            cache.put(REFRESH_KEY, false);
            showPhoneState();
        }
    }

    private boolean isPhoneBound() {
        BaseUserInfo userInfo = SkeletonDI.getInstance().getUserState().getUserInfo();
        return userInfo != null && userInfo.isBindMobile == 1;
    }

    private void showPhoneState() {
        phoneRow.setText(isPhoneBound() ? "手机绑定：已绑定" : "手机绑定：未绑定");
    }

    @Override
    protected String getActionBarTitle() {
        return "账号安全";
    }
}
