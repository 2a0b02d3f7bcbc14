/*
 * Edits the user's introduction text with a minimum of 20 and a maximum of 1000 characters, using
 * the shared edit screen, which is fed the hint, title, original text and an audit tip. On save it
 * checks the network, asks for confirmation because the text needs review, then sends it through
 * the repository. A success code sets a refresh flag, shows the server message, returns the new
 * text to the caller when logged in, and closes the screen; any other code or a failure only shows
 * the message.
 */
package com.privetix.usercenter.mine.show.activity;

import android.content.Context;
import android.content.Intent;

import com.privetix.base.view.BaseEditActivity;
import com.privetix.skeleton.manager.NetworkManager;
import com.privetix.usercenter.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import unnamed.ClickGuard;
import com.privetix.skeleton.modules.tools.dialog.interfaces.ConfirmDialogBuilder;
import unnamed.ResultCallback7;
import unnamed.SkeletonDI;
import unnamed.UserCenterRepository2;

/**
 * 修改简介。
 */
public class ZoneHunterIntroductionActivity extends BaseEditActivity {

    /**
     * Intent keys read in initView and getOriginalText; createIntent fills both.
     */
    public static final String EXTRA_IS_AUDIT = "extra_intro_is_audit";
    public static final String EXTRA_INTRODUCE = "extra_introduce";
    private static final int MIN_LENGTH = 20;
    private static final int MAX_LENGTH = 1000;
    private boolean isAuditing;

    public static Intent createIntent(Context context, boolean isAuditing, String introduce) {
        Intent intent = new Intent(context, ZoneHunterIntroductionActivity.class);
        intent.putExtra(EXTRA_IS_AUDIT, isAuditing);
        intent.putExtra(EXTRA_INTRODUCE, introduce);
        return intent;
    }

    @Override
    public void initView() {
        setMinLength(MIN_LENGTH);
        setHint("介绍下自己，说出交友宣言吧~");
        // When the text is under audit, the base screen gets a tip; the flag defaults to false if
        // the extra is absent.
        if (getIntent().getBooleanExtra(EXTRA_IS_AUDIT, false)) {
            setAuditTip("简介正在审核中，暂时无法操作");
        }
    }

    @Override
    public int getMaxLength() {
        return MAX_LENGTH;
    }

    @Nullable
    @Override
    public String getOriginalText() {
        return getIntent().getStringExtra(EXTRA_INTRODUCE);
    }

    @Nullable
    @Override
    public String getTitleText() {
        return "简介";
    }

    @Override
    public void onSave(@NotNull String introduction) {
        // Stops before the dialog when offline, so nothing is sent.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            showMessage("网络异常，请重试");
            return;
        }
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder()
                .setContent("简介需要通过审核才能对外显示，是否确定保存？")
                .setLeftText("我再想想")
                .setRightText("确定保存")
                .setRightTextColor(getResources().getColor(R.color.c_ff2741));
        SkeletonDI.getInstance().getDialogManager().showConfirmDialog(this, builder)
                .setOnConfirmClickListener(v -> {
                    // The text is submitted only from the confirm button; the other choice just
                    // closes the dialog.
                    submitIntroduction(introduction);
                });
    }

    private void submitIntroduction(String introduction) {
        UserCenterRepository2 repository2 = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
        repository2.updateIntroduction(introduction, new ResultCallback7() {
            @Override
            public void onSuccess(Object result) {
                handleResult((JSONObject) result);
            }

            public void handleResult(JSONObject jsonObject) {
                // optInt yields 0 when "code" is missing, so a reply without a code follows the
                // success branch.
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (code == 0) {
                    // Even after the server accepts the text, a repeat within 800 ms for
                    // R.id.tv_send shows only the rate-limit message and keeps the screen open.
                    if (!ClickGuard.isFastDoubleClickById(R.id.tv_send, 800L)) {
                        // Cache flag that tells the zone page to reload.
                        SkeletonDI.getInstance().getCacheManager().put("zone_hunter_page_refresh_key", true);
                        ZoneHunterIntroductionActivity.this.showMessage(msg);
                        // The result is set only for a logged-in account, but the screen finishes
                        // either way.
                        if (SkeletonDI.getInstance().getAccountManager().isLogined()) {
                            Intent intent = new Intent();
                            intent.putExtra("introduction", introduction);
                            ZoneHunterIntroductionActivity.this.setResult(RESULT_OK, intent);
                        }
                        ZoneHunterIntroductionActivity.this.finish();
                    } else {
                        ZoneHunterIntroductionActivity.this.showMessage("频率过快，3秒后再试吧!");
                    }
                } else {
                    ZoneHunterIntroductionActivity.this.showMessage(msg);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Failures show the repository's message and keep the screen open for a retry.
                ZoneHunterIntroductionActivity.this.showMessage(message);
            }
        });

    }
}
