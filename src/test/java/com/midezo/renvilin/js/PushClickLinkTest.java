package com.midezo.renvilin.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.splashlibrary.R;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.privetix.usercenter.avatarbox.activity.AvatarBoxPackageActivity;
import com.privetix.usercenter.nobility.activity.MyNobilityActivity;
import com.privetix.usercenter.signin.activity.SignInActivity;
import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActionRouter;

/**
 * Job 29 (and 1): a push's notification (shown by the push SDK) tapped while signed out (the push
 * SDK tells the app's receiver) starts the splash, which hands it on to the main
 * tab screen; once that is up, the push's link (action 13, a web page) opens. Links of other
 * actions open their screens from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClickLinkTest {

    @Test
    public void clickedPushLinkOpensFromMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MiPushClient.receive(app, "{\"title\":\"活动\",\"notify_id\":9,"
                + "\"payload\":{\"action\":13,\"data\":\"https://h5.example/event\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(9).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        RenvilinSplashActivity splash = Robolectric.buildActivity(RenvilinSplashActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // signed out, the guide pages show; the last one leads on
        ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        splash.findViewById(R.id.enter_privetix).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(H5ModuleActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/event", page.getStringExtra("baseUrl"));

        // links to the member centre, the task centre, the item shop and the hunter home page
        int[] actions = {49, 55, 57, 61};
        Class<?>[] pages = {MyNobilityActivity.class, SignInActivity.class, AvatarBoxPackageActivity.class, MainActivity.class};
        for (int i = 0; i < actions.length; i++) {
            ActionInfo<String> link = new ActionInfo<>();
            link.setAction(actions[i]);
            assertTrue(ActionRouter.getInstance().execute(main, link, true));
            assertEquals(pages[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
