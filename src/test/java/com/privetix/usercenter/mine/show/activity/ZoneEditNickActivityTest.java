package com.privetix.usercenter.mine.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.usercenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 13: the nickname editor shows the current nickname and refuses a new one of more than 30
 * characters before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneEditNickActivityTest {

    @Test
    public void nicknameOverThirtyCharactersIsRefused() {
        StateHolder.getInstance().setValue(1);
        SkeletonDI.getInstance().getAccountManager().setBid("10086");
        SkeletonDI.getInstance().getAccountManager().setToken("token");
        BaseUserInfo user = new BaseUserInfo();
        user.bid = "10086";
        user.nickname = "hunter";
        SkeletonDI.getInstance().getUserStateHolder().setUserInfo(user);

        ZoneEditNickActivity nick = Robolectric.buildActivity(ZoneEditNickActivity.class,
                ZoneEditNickActivity.createIntent(SkeletonDI.getInstance().getAppContext())).setup().get();
        EditText input = (EditText) nick.findViewById(R.id.et_nick);
        assertEquals("hunter", input.getText().toString());
        input.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        nick.getActionBarView().getRightText().performClick();
        TextView warning = (TextView) nick.findViewById(com.midezo.renvilin.js.R.id.ui_status_warning);
        assertEquals("昵称不能超过30个字！", warning.getText().toString());
        assertFalse(nick.isFinishing());
    }
}
