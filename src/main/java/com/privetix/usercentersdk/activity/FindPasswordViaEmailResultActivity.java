/*
 * Shows the result page for email password recovery. onCreate sets the layout first and then reads
 * the "account" extra, binds the views, sets the title and attaches the listener, in that order.
 * The account is shown in the second tip line, and the commit button logs a statistics event and
 * closes the screen.
 */
package com.privetix.usercentersdk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.usercentersdk.R;
import com.privetix.usercentersdk.base.UCBaseActivity;

import unnamed.StatisticsUtil;

public class FindPasswordViaEmailResultActivity extends UCBaseActivity implements View.OnClickListener{

    final String TAG = "FindPasswordViaEmailResultActivity";

    TextView commitButton;
    ImageView iconView;
    TextView tipTitleView;
    TextView emailTipView;
    String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_find_pwd_result_sdk);
        readAccount();
        bindViews();
        initTitle();
        setListeners();
    }

    private void readAccount(){
        // May be null when the extra is missing.
        account = getIntent().getStringExtra("account");
    }

    private void applyFullScreen(){
        isFullScreen = getIntent().getBooleanExtra("full_show", false);
        if(isFullScreen){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void bindViews(){
        commitButton = (TextView)findViewById(R.id.btn_commit);
        iconView = (ImageView)findViewById(R.id.iv_0);
        tipTitleView = (TextView)findViewById(R.id.tv_tip0);
        emailTipView = (TextView)findViewById(R.id.tv_tip1);
    }

    private void initTitle() {
        setTitleText("邮箱找回密码");
        // Concatenating with an empty string shows the text "null" for a missing account rather
        // than throwing.
        emailTipView.setText("" + account);
    }

    private void setListeners(){
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(commitButton == v){
            // Logs the statistics event before finishing, so it is recorded on every close through
            // this button.
            StatisticsUtil.onEvent("5", "20");
            finish();
        }
    }
}
