package com.privetix.usercenter.mine.show.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.usercenter.R;
import com.privetix.usercenter.login.view.InputView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.Idle;
import unnamed.LoginManager2;
import unnamed.StateHolder;

/**
 * Job 2: an account with a bound phone that has not passed the SMS check is sent to the SMS login
 * screen, which asks for a phone, an 11-digit phone and the code before it sends anything; a code
 * that is not the one the server sent to the phone gets the server's error on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void boundAccountGetsSmsLoginThatChecksPhoneAndCode() {
        StateHolder.getInstance().setValue(1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseUserInfo user = new BaseUserInfo();
        user.bid = "10086";
        user.isBindMobile = 1;
        LoginManager2.onPartnerLoginSuccess(host, "token", user, true, null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SmsLoginActivity.class.getName(), next.getComponent().getClassName());

        SmsLoginActivity sms = Robolectric.buildActivity(SmsLoginActivity.class, next).setup().get();
        assertFalse(sms.isFinishing());
        InputView phone = (InputView) sms.findViewById(R.id.input_view_phone);
        View codeButton = sms.findViewById(R.id.tv_get_check_num);
        View commit = sms.findViewById(R.id.btn_phone_commit);
        TextView warning = (TextView) sms.findViewById(com.midezo.renvilin.js.R.id.ui_status_warning);
        assertFalse(codeButton.isEnabled());

        commit.performClick();
        assertEquals("请填写手机号！", warning.getText().toString());
        phone.setText("13800138000");
        assertTrue(codeButton.isEnabled());
        commit.performClick();
        assertEquals("请填写验证码！", warning.getText().toString());
        // a 10-digit phone gets no code sent: the button keeps its text and stays enabled
        phone.setText("1380013800");
        codeButton.performClick();
        assertEquals("手机号格式不对！", warning.getText().toString());
        assertTrue(codeButton.isEnabled());

        phone.setText("13800138002");
        ((InputView) sms.findViewById(R.id.input_view_check_num)).setText("0000");
        commit.performClick();
        Idle.until("the wrong code's error", () -> "验证码错误".contentEquals(warning.getText()));
        assertFalse(sms.isFinishing());
    }
}
