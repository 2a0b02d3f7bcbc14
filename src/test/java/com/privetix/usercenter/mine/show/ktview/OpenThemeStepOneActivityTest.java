package com.privetix.usercenter.mine.show.ktview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.midezo.renvilin.js.R;
import com.privetix.webviewlibrary.view.activity.H5ModuleActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import unnamed.SkeletonDI;
import unnamed.WebUrls;
import unnamed.WebViewForH5ModuleFragment;

/**
 * Job 17: opening a theme room starts at step one, which a theme service web page's link opens
 * through the web bridge for a hunter signed in by phone, in create mode: the first visit shows the
 * example guide, the title names the create step, the example button reopens the guide and closing
 * an untouched form leaves the page without asking; with a theme service id the step opens in
 * modify mode, without the guide. Against the stand-in of the app's servers: for a game the
 * stand-in offers, step one comes with the game chosen, the theme's name is filled in, step two
 * takes the game's setting, step three a price, and the application reaches the stand-in; the
 * result page names the create step and the steps close behind it. The new theme service's modify
 * mode shows the setting sent, and a new price sent for it leads to the result page of the modify
 * step. A game with no settings of its own is applied for with none.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenThemeStepOneActivityTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The list's first text field, once its rows are laid out. */
    private static EditText field(Activity step, int list, int id) {
        RecyclerView rows = step.findViewById(list);
        Idle.until("the rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the list lays its rows out
        for (int i = 0; i < rows.getChildCount(); i++) {
            View field = rows.getChildAt(i).findViewById(id);
            if (field != null) {
                return (EditText) field;
            }
        }
        throw new AssertionError("no field in " + rows.getChildCount() + " rows");
    }

    /** The next step, started for a result from this one. */
    private static <T extends Activity> T next(Activity step, Class<T> screen) {
        ShadowActivity.IntentForResult started = shadowOf(step).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** Step one, as a theme service web page's link to apply for or edit one opens it through the web bridge. */
    private static Intent bridge(String params) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonDI.getInstance().getWebRouter().openH5Page(host, WebUrls.THEME_SERVICE_URL + "7");
        H5ModuleActivity page = Robolectric.buildActivity(H5ModuleActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((WebViewForH5ModuleFragment) page.getSupportFragmentManager()
                .findFragmentById(com.privetix.webview.R.id.container)).getWebView();
        try {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    "renvilin-vw://applyThemeService/" + URLEncoder.encode(params, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        Intent step = shadowOf(page).getNextStartedActivity();
        assertEquals(OpenThemeStepOneActivity.class.getName(), step.getComponent().getClassName());
        return step;
    }

    /** The result page step three opened, with its title. */
    private static OpenThemeFinalStepActivity result(Activity three, String title) {
        Intent started = shadowOf(three).getNextStartedActivity();
        assertEquals(OpenThemeFinalStepActivity.class.getName(), started.getComponent().getClassName());
        OpenThemeFinalStepActivity result = Robolectric.buildActivity(OpenThemeFinalStepActivity.class, started).setup().get();
        assertEquals(title, ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        return result;
    }

    @Test
    public void stepOneComesUpInCreateMode() throws InterruptedException {
        SignIn.toMineTab(server, "13800138002"); // 阿岩, a hunter
        // a theme service web page's link, through the web bridge, opens step one for a service category
        Intent intent = bridge("{\"type\":\"apply\",\"categoryId\":9}"); // no game of the stand-in's
        OpenThemeStepOneActivity step = Robolectric.buildActivity(OpenThemeStepOneActivity.class, intent).setup().get();
        Idle.until("the games", () -> ((RecyclerView) step.findViewById(com.privetix.usercenter.R.id.rv_option)).getAdapter() != null);
        ShadowActivity shadow = shadowOf(step);
        assertEquals(OpenThemeExampleActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("开通主题服务（1/3）", ((TextView) step.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(step.findViewById(com.privetix.usercenter.R.id.cb_next).isSelected());

        step.findViewById(R.id.iv_right).performClick();
        assertEquals(OpenThemeExampleActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertFalse(step.isFinishing());
        // the close icon's tap lands on the action bar's left button around it
        ((View) step.findViewById(R.id.iv_left).getParent()).performClick();
        assertTrue(step.isFinishing());

        // a theme service id opens the same step in modify mode; the guide shows only once
        OpenThemeStepOneActivity modify = Robolectric.buildActivity(OpenThemeStepOneActivity.class,
                bridge("{\"type\":\"edit\",\"categoryId\":7,\"categoryName\":\"王者荣耀\",\"themeServiceId\":3}")).setup().get();
        assertEquals("修改主题服务（1/3）", ((TextView) modify.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(modify.findViewById(com.privetix.usercenter.R.id.cb_next).isSelected());
        assertNull(shadowOf(modify).getNextStartedActivity());

        // a game the stand-in offers: chosen at once; the theme's name, the game's setting and a price
        OpenThemeStepOneActivity open = Robolectric.buildActivity(OpenThemeStepOneActivity.class,
                bridge("{\"type\":\"apply\",\"categoryId\":7}")).setup().get();
        field(open, com.privetix.usercenter.R.id.rv_option, com.privetix.usercenter.R.id.et_input_text).setText("国服陪练");
        assertFalse(open.findViewById(com.privetix.usercenter.R.id.cb_next).isSelected());
        open.findViewById(com.privetix.usercenter.R.id.cb_next).performClick();
        OpenThemeStepTwoActivity two = next(open, OpenThemeStepTwoActivity.class);
        field(two, com.privetix.usercenter.R.id.rv_option, com.privetix.usercenter.R.id.et_input_text).setText("王者");
        two.findViewById(com.privetix.usercenter.R.id.cb_next).performClick();
        OpenThemeStepThreeActivity three = next(two, OpenThemeStepThreeActivity.class);
        field(three, com.privetix.usercenter.R.id.rv_price, com.privetix.usercenter.R.id.et_price).setText("12");
        three.findViewById(com.privetix.usercenter.R.id.cb_next).performClick();
        Idle.until("the application", three::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(three).getResultCode());
        // the result page names the create step; its help opens the guide, its close leaves it;
        // the steps before it close on step three's result
        OpenThemeFinalStepActivity result = result(three, "开通主题服务");
        result.findViewById(R.id.iv_right).performClick();
        assertEquals(OpenThemeExampleActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        ((View) result.findViewById(R.id.iv_left).getParent()).performClick();
        assertTrue(result.isFinishing());
        shadowOf(two).receiveResult(three.getIntent(), Activity.RESULT_OK, null);
        assertTrue(two.isFinishing());
        shadowOf(open).receiveResult(two.getIntent(), Activity.RESULT_OK, null);
        assertTrue(open.isFinishing());
        JsonObject application = server.store.list("themeApplications").get(0).getAsJsonObject();
        assertEquals("7", application.get("categoryId").getAsString());
        assertEquals("12", application.get("roundModePrice").getAsString());
        assertEquals("{\"31\":\"王者\"}", application.get("applyConfigList").getAsString());

        // the new theme service in modify mode: step two shows the game's setting that was sent
        OpenThemeStepOneActivity change = Robolectric.buildActivity(OpenThemeStepOneActivity.class, bridge("{\"type\":\"edit\",\"categoryId\":7,"
                + "\"categoryName\":\"王者荣耀\",\"themeServiceId\":" + application.get("themeServiceId").getAsString() + "}")).setup().get();
        field(change, com.privetix.usercenter.R.id.rv_option, com.privetix.usercenter.R.id.et_input_text);
        change.findViewById(com.privetix.usercenter.R.id.cb_next).performClick();
        OpenThemeStepTwoActivity changeTwo = next(change, OpenThemeStepTwoActivity.class);
        assertEquals("王者", field(changeTwo, com.privetix.usercenter.R.id.rv_option, com.privetix.usercenter.R.id.et_input_text).getText().toString());
        // a new price is sent for the same theme service, and the result page names the modify step
        changeTwo.findViewById(com.privetix.usercenter.R.id.cb_next).performClick();
        OpenThemeStepThreeActivity changeThree = next(changeTwo, OpenThemeStepThreeActivity.class);
        field(changeThree, com.privetix.usercenter.R.id.rv_price, com.privetix.usercenter.R.id.et_price).setText("15");
        Thread.sleep(2000); // the submit takes one tap in two seconds
        changeThree.findViewById(com.privetix.usercenter.R.id.cb_next).performClick();
        Idle.until("the change", changeThree::isFinishing);
        result(changeThree, "修改主题服务");
        JsonObject changed = server.store.list("themeApplications").get(1).getAsJsonObject();
        assertEquals(application.get("themeServiceId").getAsString(), changed.get("themeServiceId").getAsString());
        assertEquals("15", changed.get("roundModePrice").getAsString());

        // a game the stand-in offers with no settings of its own: the application sends none
        JsonObject plain = server.store.list("themeGames").get(0).getAsJsonObject().deepCopy();
        plain.getAsJsonObject("hunterCategory").addProperty("categoryId", 8);
        plain.getAsJsonObject("hunterCategory").addProperty("categoryName", "和平精英");
        plain.add("systemThemeServiceConfigList", new JsonArray());
        server.store.list("themeGames").add(plain);
        OpenThemeStepOneActivity plainOne = Robolectric.buildActivity(OpenThemeStepOneActivity.class,
                bridge("{\"type\":\"apply\",\"categoryId\":8}")).setup().get();
        field(plainOne, com.privetix.usercenter.R.id.rv_option, com.privetix.usercenter.R.id.et_input_text).setText("吃鸡陪练");
        plainOne.findViewById(com.privetix.usercenter.R.id.cb_next).performClick();
        OpenThemeStepTwoActivity plainTwo = next(plainOne, OpenThemeStepTwoActivity.class);
        plainTwo.findViewById(com.privetix.usercenter.R.id.cb_next).performClick();
        OpenThemeStepThreeActivity plainThree = next(plainTwo, OpenThemeStepThreeActivity.class);
        field(plainThree, com.privetix.usercenter.R.id.rv_price, com.privetix.usercenter.R.id.et_price).setText("12");
        Thread.sleep(2000); // the submit takes one tap in two seconds
        plainThree.findViewById(com.privetix.usercenter.R.id.cb_next).performClick();
        Idle.until("the application without settings", plainThree::isFinishing);
        JsonObject plainApplication = server.store.list("themeApplications").get(2).getAsJsonObject();
        assertEquals("8", plainApplication.get("categoryId").getAsString());
        assertEquals("{}", plainApplication.get("applyConfigList").getAsString());
    }
}
