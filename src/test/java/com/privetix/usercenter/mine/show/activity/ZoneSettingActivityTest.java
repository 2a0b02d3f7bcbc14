package com.privetix.usercenter.mine.show.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.login.view.InputView;
import com.privetix.usercenter.mine.show.activity.account.ZoneBindPhoneActivity;
import com.privetix.usercenter.mine.show.activity.account.ZoneShowBindPhoneActivity;
import com.privetix.usercenter.mine.show.activity.account.ZoneVerifyPhoneActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;
import unnamed.SkeletonDI;

/**
 * Job 14: a VIP signed in by phone opens the settings from the mine tab. Its black list shows the
 * stand-in's list: a user who viewed the signed-in user's page is added from the add page and
 * removed again by a long press. Special care lists the user's intimates, and one added from the add page shows under
 * "我守护谁", until taken off again on the manager page. The account-safety row leads to the bound phone, shown masked from the stand-in; a
 * wrong number is refused and the right one opens the change of the bound phone, where the new
 * phone's SMS code changes it, and the new phone shows masked.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneSettingActivityTest {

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
    public void blackListSpecialCareAndBoundPhone() throws Exception {
        // the VIP 阿岩 (the black list's add page is a VIP's) signs in by phone and opens the
        // settings from the mine tab
        MainActivity main = SignIn.toMineTab(server, "13800138002");
        main.findViewById(R.id.zone_inc_setting).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ZoneSettingActivity.class.getName(), next.getComponent().getClassName());
        ZoneSettingActivity settings = Robolectric.buildActivity(ZoneSettingActivity.class, next).setup().get();

        // the black list: empty, then the visitor added from the add page, then removed again
        settings.findViewById(R.id.inc_user_setting_black_list).performClick();
        Intent black = shadowOf(settings).getNextStartedActivity();
        assertEquals(ZoneBlackListActivity.class.getName(), black.getComponent().getClassName());
        ZoneBlackListActivity list = Robolectric.buildActivity(ZoneBlackListActivity.class, black).setup().get();
        Idle.until("the empty black list", () -> server.requests("/api/user/get_black_list").size() == 1);
        list.findViewById(R.id.iv_add).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        ZoneAddBlackListActivity add = Robolectric.buildActivity(ZoneAddBlackListActivity.class, addIntent).setup().get();
        Idle.until("the visitors", () -> find(add.getWindow().getDecorView(), "星河") != null);
        tap(find(add.getWindow().getDecorView(), "星河"));
        add.findViewById(R.id.tv_confirm).performClick();
        click(ShadowDialog.getLatestDialog(), "加黑名单");
        Idle.until("added", add::isFinishing);
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        Idle.until("the black list", () -> find(list.getWindow().getDecorView(), "星河") != null);
        View blackRow = find(list.getWindow().getDecorView(), "星河");
        while (!blackRow.isLongClickable()) {
            blackRow = (View) blackRow.getParent();
        }
        blackRow.performLongClick();
        click(ShadowDialog.getLatestDialog(), "确定");
        Idle.until("removed", () -> find(list.getWindow().getDecorView(), "星河") == null);
        assertEquals(0, server.store.list("blackList").size());

        // special care: the intimate 星河 added under "我守护谁"
        settings.findViewById(R.id.inc_user_setting_special_care).performClick();
        Intent careIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingSpecialCareActivity.class.getName(), careIntent.getComponent().getClassName());
        SettingSpecialCareActivity care = Robolectric.buildActivity(SettingSpecialCareActivity.class, careIntent).setup().get();
        Idle.until("my care list", () -> server.requests("/api/user/get_special_care_intimates").size() >= 1);
        care.findViewById(R.id.ll_special_care_add).performClick();
        Intent careAdd = shadowOf(care).getNextStartedActivity();
        SettingSpecialCareAddActivity adding = Robolectric.buildActivity(SettingSpecialCareAddActivity.class, careAdd).setup().get();
        Idle.until("my intimates", () -> find(adding.getWindow().getDecorView(), "星河") != null);
        // the list, shorter than a page, ends there: it is not pulled to refresh again and again
        View pull = find(adding.getWindow().getDecorView(), "星河");
        while (!(pull instanceof SmartRefreshLayout)) {
            pull = (View) pull.getParent();
        }
        assertEquals(RefreshState.None, ((SmartRefreshLayout) pull).getState());
        ((View) find(adding.getWindow().getDecorView(), "星河").getParent()).findViewById(R.id.ll_manager_layout).performClick();
        adding.getActionBarView().getRightText().performClick();
        click(ShadowDialog.getLatestDialog(), "确认");
        Idle.until("cared", adding::isFinishing);
        shadowOf(care).receiveResult(careAdd, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());
        Idle.until("the care list", () -> find(care.getWindow().getDecorView(), "星河") != null);
        // and taken off again on the manager page
        care.findViewById(R.id.ll_special_care_edit).performClick();
        Intent manage = shadowOf(care).getNextStartedActivity();
        assertEquals(SettingSpecialCareManagerActivity.class.getName(), manage.getComponent().getClassName());
        SettingSpecialCareManagerActivity managing = Robolectric.buildActivity(SettingSpecialCareManagerActivity.class, manage).setup().get();
        Idle.until("the cared users", () -> find(managing.getWindow().getDecorView(), "星河") != null);
        ((View) find(managing.getWindow().getDecorView(), "星河").getParent()).findViewById(R.id.ll_manager_layout).performClick();
        managing.getActionBarView().getRightText().performClick();
        click(ShadowDialog.getLatestDialog(), "确认");
        Idle.until("no longer cared", managing::isFinishing);
        assertEquals(0, server.store.list("specialCare").size());
        shadowOf(care).receiveResult(manage, shadowOf(managing).getResultCode(), shadowOf(managing).getResultIntent());
        Idle.until("the care list without 星河", () -> find(care.getWindow().getDecorView(), "星河") == null);

        // the bound phone, shown masked; a wrong number is refused, the right one opens the change
        settings.findViewById(R.id.inc_account_safety).performClick();
        Intent safetyIntent = shadowOf(settings).getNextStartedActivity();
        AccountSafetyActivity safety = Robolectric.buildActivity(AccountSafetyActivity.class, safetyIntent).setup().get();
        TextView row = (TextView) find(safety.getWindow().getDecorView(), "手机绑定");
        assertEquals("手机绑定：已绑定", row.getText().toString());
        row.performClick();
        Intent shown = shadowOf(safety).getNextStartedActivity();
        assertEquals(ZoneShowBindPhoneActivity.class.getName(), shown.getComponent().getClassName());
        ZoneShowBindPhoneActivity phone = Robolectric.buildActivity(ZoneShowBindPhoneActivity.class, shown).setup().get();
        TextView number = phone.findViewById(R.id.tv_binded_phone);
        Idle.until("the bound phone", () -> number.getText().toString().equals("138******02"));
        phone.findViewById(R.id.img_change_phone).performClick();
        ActivityController<ZoneVerifyPhoneActivity> verifying = Robolectric.buildActivity(ZoneVerifyPhoneActivity.class,
                shadowOf(phone).getNextStartedActivity()).setup();
        ZoneVerifyPhoneActivity verify = verifying.get();
        TextView input = verify.findViewById(R.id.pwd_input_verify_phone);
        Idle.until("the masked number", () -> ((TextView) verify.findViewById(R.id.tv_verify_phone_head)).getText().toString().equals("138"));
        input.setText("999999");
        verify.findViewById(R.id.btn_verify_phone_next).performClick();
        TextView warning = verify.findViewById(com.midezo.renvilin.js.R.id.ui_status_warning);
        Idle.until("a wrong number refused", () -> warning.getText().toString().equals("手机号码不正确"));
        input.setText("001380");
        verify.findViewById(R.id.btn_verify_phone_next).performClick();
        Idle.until("verified", () -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); return verify.isFinishing(); });
        Intent change = shadowOf(verify).getNextStartedActivity();
        assertEquals(ZoneBindPhoneActivity.class.getName(), change.getComponent().getClassName());
        ZoneBindPhoneActivity changing = Robolectric.buildActivity(ZoneBindPhoneActivity.class, change).setup().get();
        assertFalse(changing.isFinishing());
        assertEquals("当前绑定的手机号为138******02，更换后你可以使用新的手机号找回账号",
                ((TextView) changing.findViewById(R.id.tv_phone_not_bind_tip)).getText().toString());

        // the new phone gets its SMS code; with it the bound phone is changed and shown again
        ((InputView) changing.findViewById(R.id.input_view_phone)).setText("13900139001");
        changing.findViewById(R.id.tv_get_check_num).performClick();
        Idle.until("the code sent", () -> server.store.find("smsCodes", "mobile", "13900139001") != null);
        ((InputView) changing.findViewById(R.id.input_view_check_num)).setText(
                server.store.find("smsCodes", "mobile", "13900139001").get("code").getAsString());
        changing.findViewById(R.id.btn_phone_commit).performClick();
        Idle.until("changed", () -> { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); return changing.isFinishing(); });
        assertEquals("13900139001", server.store.user("20002").get("mobile").getAsString());
        Intent changed = shadowOf(changing).getNextStartedActivity();
        assertEquals(ZoneShowBindPhoneActivity.class.getName(), changed.getComponent().getClassName());
        TextView newNumber = Robolectric.buildActivity(ZoneShowBindPhoneActivity.class, changed).setup().get().findViewById(R.id.tv_binded_phone);
        Idle.until("the new bound phone", () -> newNumber.getText().toString().equals("139******01"));

        // an account without a bound phone is led to the bind page instead (no login the stand-in
        // serves leaves one: the signed-in user's record is marked so)
        SkeletonDI.getInstance().getUserStateHolder().getUserInfo().isBindMobile = 0;
        AccountSafetyActivity unbound = Robolectric.buildActivity(AccountSafetyActivity.class, safetyIntent).setup().get();
        row = (TextView) find(unbound.getWindow().getDecorView(), "手机绑定");
        assertEquals("手机绑定：未绑定", row.getText().toString());
        row.performClick();
        assertEquals(ZoneBindPhoneActivity.class.getName(),
                shadowOf(unbound).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the view where a finger would: on the first clickable view that holds it. */
    private static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The view under root whose text is text, else the first whose text contains it, or null. */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void click(Dialog dialog, String button) {
        tap(find(dialog.getWindow().getDecorView(), button));
    }
}
