/*
 * Shows a fixed "password changed" message under the phone-recovery title, with an OK button that
 * closes the screen.
 */
package com.privetix.usercentersdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privetix.usercentersdk.R;
import com.privetix.usercentersdk.base.UCBaseActivity;

/**
 * 修改密码结果页
 */
public class ChangePasswordViaPhoneResultActivity extends UCBaseActivity {

    final String TAG = "ChangePasswordViaPhoneResultActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.privetix.usercentersdk.R.layout.activity_change_pwd_relsult);
        TextView textView = (TextView) findViewById(com.privetix.usercentersdk.R.id.tv_change_pwd_result_tip);

        // Adds 10 px between the tip text and its compound drawable.
        textView.setCompoundDrawablePadding(10);

        getIntent().getBooleanExtra("changePasswordResult", false);
        textView.setText("修改密码成功");
        setTitleText("手机找回密码");
        findViewById(com.privetix.usercentersdk.R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordViaPhoneResultActivity.this.finish();
            }
        });
    }
}
