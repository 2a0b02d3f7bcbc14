package com.privetix.usercenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.login.view.InputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 2: a signed-out user who taps the mine tab gets the phone-and-code login screen; its login
 * button needs both fields, and a login without the ticked agreement only asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class RenviLinLoginActivityTest {

    @Test
    public void mineTabOpensLoginThatNeedsFieldsAndAgreement() {
        // the splash has run (it sets the state) and nobody is signed in
        StateHolder.getInstance().setValue(1);
        SkeletonDI.getInstance().getAccountManager().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout tabs = (LinearLayout) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs);
        tabs.getChildAt(MainActivity.TAB_MINE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RenviLinLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());

        RenviLinLoginActivity login = Robolectric.buildActivity(RenviLinLoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        InputView phone = (InputView) login.findViewById(R.id.et_login_phone);
        InputView code = (InputView) login.findViewById(R.id.et_login_code);
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        phone.setText("13800138000");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        code.setText("1234");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请阅读并同意【用户协议】和【隐私条款】", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) login.findViewById(R.id.cb_login_agreement)).isChecked());
    }
}
