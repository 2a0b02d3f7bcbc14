/*
 * Shows the bound account. On create it puts the status layout into loading and asks
 * UserCenterRepository2.getPrivetixUser for the user. Success switches to content and fills in the
 * nickname and bid; failure shows an error whose retry runs loadUserInfo again.
 */
package com.privetix.usercenter.mine.show.activity.account;

import android.os.Bundle;
import android.widget.TextView;

import com.privetix.ui.statusview.AllStatusLayout;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.domain.entity.PrivetixUserEntity;
import com.privetix.usercenter.mine.show.activity.ZoneBaseActivity;

import unnamed.SkeletonDI;
import unnamed.UserCenterRepository2;
import unnamed.ResultCallback7;

public class ShowBindPriveTixActivity extends ZoneBaseActivity {

    TextView accountText;
    TextView idText;
    TextView hintText;
    AllStatusLayout statusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone_show_bind_privetix);
        initViews();
        statusLayout.showLoading();
        loadUserInfo();
    }

    public void initViews() {
        accountText = (TextView) findView(R.id.tv_bind_account);
        idText = (TextView) findView(R.id.tv_bind_id);
        hintText = (TextView) findView(R.id.tv_show_privetix_hint);
        statusLayout = (AllStatusLayout) findView(R.id.asl_view);
    }

    private void loadUserInfo() {
        new UserCenterRepository2(SkeletonDI.getInstance().getAppContext(), SkeletonDI.getInstance().httpClient()).getPrivetixUser(new ResultCallback7<PrivetixUserEntity>() {
            @Override
            public void onSuccess(PrivetixUserEntity result) {
                statusLayout.showContent();
                showUserInfo(result);
            }

            @Override
            public void onError(int type, String msg) {
                // The retry listener re-enters loadUserInfo, so each tap builds a new repository
                // and sends a new request.
                statusLayout.showError(type, v -> loadUserInfo());
            }
        });
    }

    @Override
    protected String getActionBarTitle() {
        return "绑定爱拍";
    }

    private void showUserInfo(PrivetixUserEntity userEntity) {
        hintText.setText("· 拍大师电脑版：V7.4.1及以上版本\n· 拍大师安卓版：V4.9.1及以上版本");
        // String concatenation turns a null nickname into the text null instead of throwing;
        // getPrivetixUserData itself must be non-null.
        accountText.setText("" + userEntity.getPrivetixUserData().getNickname());
        idText.setText("(ID：" + userEntity.getPrivetixUserData().getBid() + ")");
    }
}
