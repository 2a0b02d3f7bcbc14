package com.privetix.usercenter.mine.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.dynamic.entity.HunterEntity;
import com.privetix.ui.view.switchbutton.SwitchButton;
import com.privetix.usercenter.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 12: the hunter settings open from the app's route and lead to the auto-reply screens; auto
 * reply cannot be switched on while the hunter takes orders; the reply text counts its length and
 * an empty reply is not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneHunterSettingActivityTest {

    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        return activity;
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void settingsLeadToAutoReplyContent() {
        // the requests run at once, so their (failed) answers are in when the main looper idles
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        StateHolder.getInstance().setValue(1); // the splash has run: it sets this state
        Application app = RuntimeEnvironment.getApplication();
        // a signed-in hunter who is taking orders, as the login stores it
        BaseHunterInfoEntity hunterInfo = new BaseHunterInfoEntity();
        hunterInfo.hunter = new HunterEntity();
        hunterInfo.hunter.showStatus = 1;
        SkeletonDI.getInstance().getUserStateHolder().setHunterInfo(hunterInfo);
        ZoneHunterSettingActivity settings = open(
                SkeletonDI.getInstance().getUserCenter().buildRechargeIntent(app), ZoneHunterSettingActivity.class);

        settings.findViewById(R.id.rl_zone_hunter_setting_inc_auto_reply).performClick();
        ZoneHunterAutoReplyActivity autoReply = open(shadowOf(settings).getNextStartedActivity(), ZoneHunterAutoReplyActivity.class);

        SwitchButton autoReplySwitch = autoReply.findViewById(R.id.btn_switch_auto_reply);
        autoReplySwitch.setChecked(true);
        assertEquals("该功能仅支持暂不接单状态时使用", ShadowToast.getTextOfLatestToast());
        assertFalse(autoReplySwitch.isChecked());

        autoReply.findViewById(R.id.rl_set_auto_reply_content).performClick();
        ZoneHunterSetAutoReplyContentActivity content = open(shadowOf(autoReply).getNextStartedActivity(),
                ZoneHunterSetAutoReplyContentActivity.class);
        content.findViewById(R.id.tv_right).performClick();
        assertEquals("不能保存空自动回复", ShadowToast.getTextOfLatestToast());
        assertFalse(content.isFinishing());

        ((EditText) content.findViewById(R.id.et_reply_content)).setText("稍后回复");
        assertEquals("4/100", ((TextView) content.findViewById(R.id.tv_content_length)).getText().toString());
    }
}
