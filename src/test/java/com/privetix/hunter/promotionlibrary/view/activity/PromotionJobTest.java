package com.privetix.hunter.promotionlibrary.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.privetix.hunter.promotionlibrary.R;

import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 15: the my-promotion service page (reached from the hunter promotion service page) comes
 * up and its setting and record entries open their screens through the promotion router; the
 * new-user push page comes up and its record entry opens the push records.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobTest {

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void promotionPagesLeadOn() {
        // the app runs from its splash (other screens created before it are sent back to it)
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        MyPromotionServiceActivity service = open(MyPromotionServiceActivity.class);
        ShadowActivity shadow = shadowOf(service);
        service.findViewById(R.id.ll_setting).performClick();
        ShadowActivity.IntentForResult setting = shadow.getNextStartedActivityForResult();
        assertEquals(MyPromotionSettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        assertEquals(10086, setting.requestCode);
        assertFalse(setting.intent.getBooleanExtra("showBudget", true));
        service.findViewById(R.id.ll_record).performClick();
        assertEquals(PromotionRecordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(MyPromotionSettingActivity.class, setting.intent).setup();

        MyPushNewUserServiceActivity push = open(MyPushNewUserServiceActivity.class);
        push.findViewById(R.id.cl_push_record).performClick();
        Intent records = shadowOf(push).getNextStartedActivity();
        assertEquals(PushNewUserRecordActivity.class.getName(), records.getComponent().getClassName());
        Robolectric.buildActivity(PushNewUserRecordActivity.class, records).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
