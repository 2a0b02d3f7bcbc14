/*
 * Checks the user's full phone number before rebinding. It loads the masked number and shows its
 * known head and tail around a six-character input. It then sends head, typed digits and tail
 * together to submitByString. On code 0 it waits one second, opens ZoneBindPhoneActivity with
 * bind_type 2 and the masked number, and finishes. The loaded phoneInfo is shared by the hint, the
 * submit and the next screen, so all three assume the load succeeded.
 */
package com.privetix.usercenter.mine.show.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.skeleton.modules.tools.jumpmethods.entity.BaseEntity;
import com.privetix.ui.button.CustomButton;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.ui.view.edittext.PasswordInputView;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.domain.entity.ZoneBindPhoneEntity;
import com.privetix.usercenter.mine.show.activity.ZoneBaseActivity;

import unnamed.SkeletonDI;
import unnamed.ToastUtils;
import unnamed.UserCenterRepository2;
import unnamed.DensityUtils;
import unnamed.ThreadUtils;
import unnamed.Logger2;
import unnamed.ResultCallback7;

public class ZoneVerifyPhoneActivity extends ZoneBaseActivity {

    PasswordInputView passwordInput;
    TextView headText;
    TextView endText;
    CustomButton nextButton;
    TextView tipText;
    AllStatusLayout statusLayout;
    private UserCenterRepository2 phoneRequest;
    /**
     * Set only by a successful load; it stays null after an error or a null result.
     */
    private ZoneBindPhoneEntity phoneInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_verify_phone);
        initViews();
        phoneRequest = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
        loadPhoneInfo();
    }

    @Override
    protected String getActionBarTitle() {
        return "绑定手机";
    }

    private void initViews() {
        passwordInput = (PasswordInputView) findView(R.id.pwd_input_verify_phone);
        headText = (TextView) findView(R.id.tv_verify_phone_head);
        endText = (TextView) findView(R.id.tv_verify_phone_end);
        nextButton = (CustomButton) findView(R.id.btn_verify_phone_next);
        tipText = (TextView) findView(R.id.tv_verify_phone_tip);
        statusLayout = (AllStatusLayout) findView(R.id.asl_view);
        // Selected marks the button inactive, so clicks are ignored until six characters are
        // typed.
        nextButton.setSelected(true);
        nextButton.setOnClickListener(v -> {
            if (nextButton.isSelected()) return;
            String code = passwordInput.getText().toString();
            // The full number is rebuilt from the three parts. For example, begin 138, typed
            // 123456 and end 78 give 13812345678.
            verifyCode(phoneInfo.getBegin() + code + phoneInfo.getEnd());
        });
        passwordInput.setShadowPasswords(true);
        passwordInput.setRadiusBg(DensityUtils.dip2px(this,5));
        passwordInput.setLinePadding(DensityUtils.dip2px(this,4));
        passwordInput.setStrokeColor(getResources().getColor(R.color.c_e1e1e1));
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                Logger2.logCallerValue(length);
                // Six or more characters make the button active; deleting below six makes it
                // inactive again.
                if (length >= 6) {
                    nextButton.setSelected(false);
                } else {
                    nextButton.setSelected(true);
                }
            }
        });
    }

    private void loadPhoneInfo() {
        statusLayout.showLoading();
        phoneRequest.getBindPhone(new ResultCallback7<ZoneBindPhoneEntity>() {
            @Override
            public void onSuccess(ZoneBindPhoneEntity result) {
                // A null result gets the same retry error view as a failure, but without the
                // toast.
                if (result != null) {
                    ZoneVerifyPhoneActivity.this.phoneInfo = result;
                    statusLayout.showContent();
                    showPhoneHint();
                } else {
                    statusLayout.showError(-1, v -> loadPhoneInfo());
                }
            }

            @Override
            public void onError(int type, String msg) {
                ToastUtils.showShortToast(ZoneVerifyPhoneActivity.this, msg);
                statusLayout.showError(type, v -> loadPhoneInfo());
            }
        });
    }

    private void showPhoneHint() {
        String begin = phoneInfo.getBegin();
        String end = phoneInfo.getEnd();
        String hint = "请输入 " + begin + "******" + end + " 的完整手机号码，以验证身份";
        SpannableString spannableString = new SpannableString(hint);
        // The colour span covers the masked number only when head and tail have 3 and 2
        // characters. The prefix before it is 4 characters, and 3 + 6 asterisks + 2 = 11, so the
        // span runs from index 4 to 15. With other lengths the hint stays unstyled.
        if (begin.length()==3&&end.length()==2) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00001D")), 4, 15,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tipText.setText(spannableString);
        headText.setText(String.valueOf(begin));
        endText.setText(String.valueOf(end));
    }

    private void verifyCode(String code) {
        boolean isNetEnable = NetworkManager.getInstance().isNetworkAvailable();
        // With no network, the layout shows its network error and nothing is submitted.
        if (!isNetEnable) {
            statusLayout.showNetworkError();
        } else {
            nextButton.startLoading();
            phoneRequest.submitByString(code, new ResultCallback7<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    // Only code 0 counts as verified. Any other code shows msg both as the warning
                    // title and in a failure dialog.
                    int code = baseEntity.code;
                    if (code == 0) {
                        showLoadingDialog(true, 161, "验证成功");
                        nextButton.stopLoading();
                        // The one-second delay keeps the success dialog visible before the next
                        // screen opens and this one finishes.
                        ThreadUtils.runOnMainDelayed(() -> openBindPhone(), 1000);

                    } else {
                        statusLayout.setWarningTitle(baseEntity.msg);
                        showLoadingDialog(false, 162, baseEntity.msg);
                        nextButton.stopLoading();
                    }
                }

                private void openBindPhone() {
                    Intent intent = new Intent(ZoneVerifyPhoneActivity.this, ZoneBindPhoneActivity.class);
                    intent.putExtra("bind_type", 2);
                    // The next screen gets the masked form (head, six asterisks, tail), not the
                    // full number the user typed.
                    intent.putExtra("extra_mobile", phoneInfo.getBegin() + "******" + phoneInfo.getEnd());
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onError(int type, String msg) {
                    statusLayout.setWarningTitle(msg);
                    showLoadingDialog(false, 162, msg);
                    nextButton.stopLoading();
                }
            });
        }
    }
}
