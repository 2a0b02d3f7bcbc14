/*
 * Runs a two-field form. Text listeners record each field's length, and updateButtonState makes
 * the commit button active only when both lengths are above 0. A click sends the trimmed values
 * through UserCenterRepository2.postWithTokens. Response codes 0 or 1 also set the
 * zone_setting_page_refresh_key preference that ZoneSettingActivity.onResume reads; other codes
 * and errors show their message on the status layout.
 */
package com.privetix.usercenter.mine.show.activity.account;

import android.content.Intent;
import android.os.Bundle;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.ui.button.CustomButton;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;
import com.privetix.usercenter.login.view.InputView;
import com.privetix.usercenter.mine.show.activity.ZoneBaseActivity;

import unnamed.SkeletonDI;
import unnamed.UserCenterRepository2;
import unnamed.ResultCallback7;

/**
 * Bind form. It submits the account and password, and on success records the account as privetixBid
 * and opens ShowBindPriveTixActivity.
 */
public class BindPriveTixActivity extends ZoneBaseActivity {

    InputView accountInput;
    InputView passwordInput;
    CustomButton commitButton;
    AllStatusLayout statusLayout;
    /**
     * Lengths come from the text listeners rather than from reading the fields. They start at 0,
     * so the button begins inactive.
     */
    private int accountLength = 0;
    private int passwordLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_bind_privetix);
        initViews();
    }

    @Override
    protected String getActionBarTitle() {
        return "绑定爱拍";
    }

    private void initViews() {
        accountInput = (InputView) findView(R.id.input_view_privetix_account);
        passwordInput = (InputView) findView(R.id.input_view_password);
        commitButton = (CustomButton) findView(R.id.btn_bind_privetix_commit);
        statusLayout = (AllStatusLayout) findView(R.id.asl_view);
        // In this form, selected means inactive: the click handler returns early while the button
        // is selected.
        commitButton.setSelected(true);
        // Input caps are 30 characters for the account and 32 for the password.
        accountInput.setMaxLenth(30);
        passwordInput.setMaxLenth(32);
        accountInput.setOnTextChangedListener(editable -> {
            BindPriveTixActivity.this.accountLength = editable.length();
            updateButtonState();
        });
        passwordInput.setOnTextChangedListener(editable -> {
            BindPriveTixActivity.this.passwordLength = editable.length();
            updateButtonState();
        });
        commitButton.setOnClickListener(v -> {
            if (commitButton.isSelected()) return;
            String account = accountInput.getText().trim();
            String password = passwordInput.getText().trim();
            bindAccount(account, password);
        });
    }

    private void updateButtonState() {
        if (accountLength > 0 && passwordLength > 0) {
            commitButton.setSelected(false);
        } else {
            commitButton.setSelected(true);
        }
    }

    private void bindAccount(final String account, final String password) {
        // With no network, the status layout shows its network error and no request is sent, so
        // the button never enters loading.
        boolean isNetEnable = NetworkManager.getInstance().isNetworkAvailable();
        if (!isNetEnable) {
            statusLayout.showNetworkError();
        } else {
            commitButton.startLoading();
            new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().httpClient()).postWithTokens(account, password, new ResultCallback7<BaseEntity<String>>() {
                @Override
                public void onSuccess(BaseEntity<String> result) {
                    // Loading stops first in both callbacks, so the button is usable again
                    // whatever the outcome.
                    BindPriveTixActivity.this.commitButton.stopLoading();
                    int code = result.code;
                    String msg = result.msg;
                    // Codes 0 and 1 both count as bound. For example, code 2 keeps the form open
                    // with msg as the warning.
                    if (code == 0 || code == 1) {
                        showLoadingDialog(true, 161, "绑定成功");
                        SkeletonDI.getInstance().accountManager().getUserInfo().privetixBid = account;
                        SkeletonDI.getInstance().preferences().put("zone_setting_page_refresh_key", true);
                        // Finishing after starting the next screen means back does not return to
                        // the filled-in form.
                        startActivity(new Intent(BindPriveTixActivity.this, ShowBindPriveTixActivity.class));
                        finish();
                    } else {
                        statusLayout.setWarningTitle(msg);
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    BindPriveTixActivity.this.commitButton.stopLoading();
                    statusLayout.setWarningTitle(errorMsg);
                }
            });
        }
    }

}
