/*
 * Lets the user edit their nickname, prefilled from the cached user info. The action bar's confirm
 * button validates the text, has the server check it, and then either returns it to the caller or
 * saves it. When launched through createReturnDataIntent, the checked nickname is only sent back
 * as the activity result. Otherwise updateNick saves it, updates the cached user info, sets two
 * cache refresh flags and schedules ZoneEditNickRefreshTask. The TextWatcher callbacks track
 * whether the text changed and toggle the clear button, and the inherited loading dialog shows
 * progress and outcomes.
 */
package com.privetix.usercenter.mine.show.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;

import unnamed.ApiResponse;
import unnamed.ClickGuard;
import unnamed.NetworkUtils2;
import unnamed.NumberFormatter;
import unnamed.ResultCallback7;
import unnamed.SkeletonDI;
import unnamed.StatusBarUtils;
import unnamed.ThreadUtils;
import unnamed.UserCenterRepository2;
import unnamed.ZoneEditNickRefreshTask;

/**
 * 修改昵称
 */
public class ZoneEditNickActivity extends ZoneBaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * This limit is compared against NumberFormatter.countCharacters, not String.length.
     */
    private final static int MAX_NICK_LENGTH = 30;
    /**
     * Boolean extra read in onCreate. When it is true, a checked nickname is returned to the
     * caller instead of being saved here.
     */
    public static String EXTRA_RETURN_DATA_DIRECT = "return_data_direct";
    private ImageButton clearButton;
    private EditText nickEdit;
    private UserCenterRepository2 userApi;
    private AllStatusLayout statusLayout;

    /**
     * Copied from the user info's isHunter field; a value of 1 adds an extra warning after a
     * successful save.
     */
    private int hunterType = 0;
    private String originalNick = "";
    private String offlineHint = " 似乎断网了哦...";
    /**
     * Guards updateNick against overlapping requests. Every response path resets it.
     */
    private boolean submitting = false;
    /**
     * Becomes true once the text changes after initViews. If it is still false on confirm, the
     * screen just closes.
     */
    private boolean nickEdited = false;
    private boolean returnDataDirect = false;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ZoneEditNickActivity.class);
        return intent;
    }

    public static Intent createReturnDataIntent(Context context) {
        Intent intent = new Intent(context, ZoneEditNickActivity.class).putExtra(EXTRA_RETURN_DATA_DIRECT, true);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_edit_nickname);
        returnDataDirect = getIntent().getBooleanExtra(EXTRA_RETURN_DATA_DIRECT, false);
        hunterType = SkeletonDI.getInstance().getUserStateHolder().getUserInfo().isHunter;
        originalNick = SkeletonDI.getInstance().getUserStateHolder().getUserInfo().nickname;
        initActionBar();
        initViews();
        userApi = new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().getHttpClient());
    }

    private void initActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (StatusBarUtils.getStatusBarHeight(this) == 0) {//版本不低于4.4时，将状态栏设为白色
                StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
            }
        }

        getActionBarView().setRightText("确定").setRightClickListener(view -> {
            int id = view.getId();
            // Taps on the same view within 1000 ms are ignored, so a double tap cannot start two
            // checks.
            if (!ClickGuard.isFastDoubleClickById(id, 1000L)) {
                if (!nickEdited) {
                    finish();
                    return;
                }

                if (checkNick(nickEdit.getText().toString())) {
                    submitNick();
                }
            }
        });
    }

    private void setResultAndFinish() {
        // All spaces are stripped from the returned nickname; for example, "a b " becomes "ab".
        String nick = nickEdit.getText().toString().replaceAll(" ", "");
        setResult(Activity.RESULT_OK, new Intent().putExtra("nickname", nick));
        finish();
    }

    /**
     * The empty test ignores spaces, so "   " is rejected. The length test counts the raw text,
     * spaces included.
     */
    private boolean checkNick(String nick) {
        if (TextUtils.isEmpty(nick.replaceAll(" ", ""))) {
            showWarning("昵称不能为空！");
            return false;
        }

        if (NumberFormatter.countCharacters(nick) > MAX_NICK_LENGTH) {
            showWarning("昵称不能超过30个字！");
            return false;
        }
        return true;
    }

    private void initViews() {
        clearButton = findViewById(R.id.ibtn_clear_text);
        nickEdit = findViewById(R.id.et_nick);
        statusLayout = findView(R.id.as_view);
        clearButton.setOnClickListener(this);
        // The watcher is added before setText. Filling in the original nickname therefore already
        // runs afterTextChanged, which shows the clear button when the nickname is non-empty;
        // nickEdited is reset after.
        nickEdit.addTextChangedListener(this);
        nickEdit.setText(originalNick);
        nickEdited = false;

        if (!TextUtils.isEmpty(originalNick)) {
            // Puts the cursor at the end of the prefilled nickname.
            nickEdit.setSelection(originalNick.length());

        }
    }

    private void showWarning(String message) {
        statusLayout.setWarningTitle(message);
    }

    @Override
    protected String getActionBarTitle() {
        return "修改昵称";
    }


    /**
     * When offline, the loading dialog shows the offline hint and no request is sent. On a failed
     * check, the server's message becomes the warning title.
     */
    private void submitNick() {
        if (!NetworkUtils2.isNetworkAvailable(ZoneEditNickActivity.this)) {
            showLoadingDialog(true, 291, offlineHint);
            return;
        }
        userApi.checkBlogTitle(nickEdit.getText().toString().replaceAll(" ", ""), new ResultCallback7<String>() {
            @Override
            public void onSuccess(String data) {
                onNickChecked(data);
            }

            public void onNickChecked(String nick) {
                if (returnDataDirect) {
                    setResultAndFinish();
                } else {
                    updateNick();
                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                showWarning(errorMsg);
            }
        });
    }

    /**
     * The saved nickname is only trimmed at its ends, while the check and the returned value drop
     * every space. For example, " a b " is checked as "ab" but saved as "a b".
     */
    private void updateNick() {
        if (!NetworkUtils2.isNetworkAvailable(ZoneEditNickActivity.this)) {
            return;
        }

        // A second call while a request is pending returns at once.
        if (submitting) {
            return;
        }
        submitting = true;
        showLoadingDialog(true, 163, this.getString(R.string.activity_edit_info_doing_submit));
        final String nick = this.nickEdit.getText().toString().trim();
        userApi.updateNickname(nick, new ResultCallback7<ApiResponse<BaseUserInfo>>() {
            @Override
            public void onSuccess(ApiResponse<BaseUserInfo> result) {
                onUpdateSuccess(result);
            }

            public void onUpdateSuccess(ApiResponse<BaseUserInfo> response) {
                // A code of 0 means success. Any other code shows the server message and hides the
                // loading dialog.
                if (response.code == 0) {
                    submitting = false;
                    if (hunterType == 1) {
                        showWarning(ZoneEditNickActivity.this.getString(R.string.activity_edit_info_modify_nickname_tips));
                    }

                    onNickUpdated(response);

                } else {
                    submitting = false;
                    showWarning(response.message);
                    // Passing false only cancels the dialog that is showing, so the state and text
                    // arguments are not displayed.
                    showLoadingDialog(false, 162, response.message);

                }
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                submitting = false;
                showWarning(errorMsg);
                showLoadingDialog(false, 162, errorMsg);
            }
        });
    }

    /**
     * Switches the dialog to the result state with the server message. The new nickname is written
     * into the cached user info only for logged-in non-VIP users. Refresh flags are then set under
     * two cache keys, and the task is scheduled on the main thread 1500 ms later.
     */
    private void onNickUpdated(ApiResponse<BaseUserInfo> response) {
        showLoadingDialog(true, 161, response.message);
        if (userSession.isLoggedIn() && !userSession.isVip()) {
            userSession.getUserInfo().nickname = response.data.nickname;
        }
        SkeletonDI.getInstance().getCache().put("zone_edit_page_refresh_key", true);
        SkeletonDI.getInstance().getCache().put("zone_mine_page_refresh_key", true);
        ThreadUtils.runOnMainDelayed(new ZoneEditNickRefreshTask(this), 1500L);
    }

    public final void finishWithNick() {
        setResultAndFinish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_clear_text) {
            // Clearing the text also fires afterTextChanged, which marks the nickname as edited.
            nickEdit.getText().clear();
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change, including a clear, counts as an edit, even when the text ends up equal to
        // the original.
        nickEdited = true;
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }


}
