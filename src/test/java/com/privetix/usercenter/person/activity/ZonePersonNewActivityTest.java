package com.privetix.usercenter.person.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.aipaikeyboard.keyboard.CommentEmoticonsKeyBoard;
import com.privetix.skeleton.modules.medialibrary.entity.ActionInfo;
import com.privetix.skeleton.modules.medialibrary.entity.LocalMedia;
import com.privetix.skeleton.modules.usercenter.mine.entity.HunterOperationLabelEntity;
import com.privetix.usercenter.R;
import com.privetix.usercenter.mine.show.activity.EditCareerActivity;
import com.privetix.usercenter.mine.show.activity.EditPersonalityActivity;
import com.privetix.usercenter.mine.show.activity.LabelManageActivity;
import com.privetix.usercenter.mine.show.activity.RenviLinRelationshipActivity;
import com.privetix.usercenter.mine.show.activity.ZoneEditMyInfoActivity;
import com.privetix.usercenter.mine.show.activity.ZoneEditNickActivity;
import com.privetix.usercenter.mine.show.activity.account.ZoneBindPhoneActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import appserver.AppServer;
import appserver.GiftRoutes;
import appserver.Idle;
import appserver.SignIn;
import unnamed.ActionRouter;
import unnamed.SkeletonDI;

/**
 * Job 13: the splash's guest, with no phone bound, is asked by the own page's edit button to bind
 * one, and the dialog's 去绑定 opens the bind phone page. For a user signed in by phone: another user's page (opened from the head of their
 * dynamic in the square tab's feed) shows the stand-in's profile, the gifts the user received,
 * the career and intro, and a follow counts at once; the follow shows in the signed-in user's follow list, and the user's dynamics
 * page lists the stand-in's dynamics. The own page counts the user's intimates; its edit button opens the info
 * editor, which shows the stand-in's profile: a nickname of more than 30 characters or one another
 * user has is refused, a new one is saved and shows again, as do a career chosen from the
 * stand-in's list, then one of the user's own added from the career page (which lists it after),
 * a birthday turned a year back in the date picker and a topic chosen in the
 * personality editor (where a tag tapped off in a game group the user made stays in the group); a cropped picture of the device is uploaded and becomes the portrait; the own
 * page shows them after. On the labels page an owned label is chosen,
 * saved and shows chosen again. Switched to the hunter 阿岩 after 小鹿 sent him a gift, his own page's
 * 榜单, on its 送礼 tab, lists 小鹿 first.
 */
@RunWith(RobolectricTestRunner.class)
public class ZonePersonNewActivityTest {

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
    public void othersPageAndOwnEdits() throws Exception {
        // the splash's guest, with no phone bound: the own page's edit button asks to bind one, and
        // its 去绑定 opens the bind phone page
        MainActivity guest = SignIn.guest();
        Activity guestHost = Robolectric.buildActivity(Activity.class).setup().get();
        ActionInfo<String> guestPage = new ActionInfo<>();
        guestPage.setAction(3);
        guestPage.setData("{}");
        assertTrue(ActionRouter.getInstance().execute(guestHost, guestPage, false));
        ZonePersonNewActivity guestSelf = Robolectric.buildActivity(ZonePersonNewActivity.class,
                shadowOf(guestHost).getNextStartedActivity()).setup().get();
        Idle.until("the guest's page", () -> guestSelf.findViewById(R.id.actionBottomEditPersonalInfo).getVisibility() == View.VISIBLE);
        guestSelf.findViewById(R.id.actionBottomEditPersonalInfo).performClick();
        Idle.until("the bind dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals("去绑定", ((TextView) bind.findViewById(R.id.tv_right)).getText().toString());
        bind.findViewById(R.id.fl_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent bindPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("去绑定 opens no page", bindPage != null);
        assertEquals(ZoneBindPhoneActivity.class.getName(), bindPage.getComponent().getClassName());

        MainActivity main = SignIn.toMineTab(server, guest, "13800138001"); // 小鹿, 20001, with a bound phone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the main screen shows the dialog it queued (a second after it opens) before the host is on top
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // another user's page, opened from the head of their dynamic in the square tab's feed:
        // profile, gifts, career and intro, and a follow
        ((ViewGroup) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(2).performClick(); // 游记
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView feed = main.findViewById(R.id.rcy_dynamic_list);
        Idle.until("the square's dynamics", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return feed.getChildCount() > 0;
        });
        feed.getChildAt(0).findViewById(R.id.view_standard_head).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(ZonePersonNewActivity.class.getName(), page.getComponent().getClassName());
        ZonePersonNewActivity other = Robolectric.buildActivity(ZonePersonNewActivity.class, page).setup().get();
        Idle.until("the profile", () -> text(other, R.id.tv_user_name_personal).equals("阿岩"));
        assertEquals(View.VISIBLE, other.findViewById(R.id.item_zone_personal_new_gift_list).getVisibility());
        assertEquals(2, ((ViewGroup) other.findViewById(R.id.item_zone_personal_gift_list_ll)).getChildCount());
        assertEquals("186", text(other, R.id.personalCharmsValue));
        assertEquals("学生", text(other, R.id.tvCareer));
        assertEquals("国服打野，带你上分", text(other, R.id.tv_user_info_personal));
        assertEquals("1", text(other, R.id.followButtonNumber));
        other.findViewById(R.id.fl_focus).performClick();
        Idle.until("followed", () -> other.findViewById(R.id.fl_focus).isSelected());
        assertEquals("2", text(other, R.id.followButtonNumber));

        // the own page's editor: nickname, career and a topic, each saved and shown again
        ActionInfo<String> own = new ActionInfo<>();
        own.setAction(3);
        own.setData("{}");
        assertTrue(ActionRouter.getInstance().execute(host, own, false));
        ZonePersonNewActivity self = Robolectric.buildActivity(ZonePersonNewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Idle.until("the own page", () -> text(self, R.id.tv_user_name_personal).equals("小鹿"));
        Idle.until("the own intimates", () -> text(self, R.id.view_personal_intimates_num).equals("(2)"));
        self.findViewById(R.id.actionBottomEditPersonalInfo).performClick();
        Intent edit = shadowOf(self).getNextStartedActivity();
        assertEquals(ZoneEditMyInfoActivity.class.getName(), edit.getComponent().getClassName());
        ActivityController<ZoneEditMyInfoActivity> editing = Robolectric.buildActivity(ZoneEditMyInfoActivity.class, edit).setup();
        ZoneEditMyInfoActivity info = editing.get();
        Idle.until("the edit info", () -> text(info, R.id.tv_edit_info_nick).equals("小鹿"));
        assertEquals("程序员", text(info, R.id.tv_edit_info_career));

        info.findViewById(R.id.rel_set_nickname).performClick();
        Intent nickIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(ZoneEditNickActivity.class.getName(), nickIntent.getComponent().getClassName());
        ZoneEditNickActivity nick = Robolectric.buildActivity(ZoneEditNickActivity.class, nickIntent).setup().get();
        EditText input = nick.findViewById(R.id.et_nick);
        assertEquals("小鹿", input.getText().toString());
        TextView warning = nick.findViewById(com.midezo.renvilin.js.R.id.ui_status_warning);
        input.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        nick.getActionBarView().getRightText().performClick();
        assertEquals("昵称不能超过30个字！", warning.getText().toString());
        Thread.sleep(1000); // the confirm button ignores a second tap within a second (ClickGuard reads the wall clock)
        input.setText("阿岩");
        nick.getActionBarView().getRightText().performClick();
        Idle.until("a taken nickname refused", () -> warning.getText().toString().equals("昵称已被使用"));
        Thread.sleep(1000);
        input.setText("小鹿呀");
        nick.getActionBarView().getRightText().performClick();
        Idle.until("the nickname saved", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return nick.isFinishing();
        });
        assertEquals("小鹿呀", server.store.user("20001").get("nickname").getAsString());
        editing.pause().resume();
        Idle.until("the new nickname", () -> text(info, R.id.tv_edit_info_nick).equals("小鹿呀"));

        info.findViewById(R.id.rel_set_career).performClick();
        Intent careerIntent = shadowOf(info).getNextStartedActivity();
        EditCareerActivity career = Robolectric.buildActivity(EditCareerActivity.class, careerIntent).setup().get();
        Idle.until("the careers", () -> find(career, "设计师") != null);
        ((View) find(career, "设计师").getParent()).performClick();
        Idle.until("the career saved", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return career.isFinishing();
        });
        shadowOf(info).receiveResult(careerIntent, Activity.RESULT_OK, shadowOf(career).getResultIntent());
        assertEquals("设计师", text(info, R.id.tv_edit_info_career));

        // a career of the user's own, from the career page's add entry: it is the user's career
        // now, and the career list shows it
        info.findViewById(R.id.rel_set_career).performClick();
        Intent ownIntent = shadowOf(info).getNextStartedActivity();
        EditCareerActivity adding = Robolectric.buildActivity(EditCareerActivity.class, ownIntent).setup().get();
        Idle.until("the careers again", () -> find(adding, "设计师") != null);
        adding.findViewById(R.id.tv_add_career).performClick();
        CommentEmoticonsKeyBoard keyboard = adding.findViewById(R.id.comment_keyboard);
        keyboard.getEditText().setText("摄影师");
        Thread.sleep(1000); // the send button ignores a tap within a second of the last guarded one
        keyboard.getSendBtn().performClick();
        Idle.until("the own career kept", adding::isFinishing);
        shadowOf(info).receiveResult(ownIntent, Activity.RESULT_OK, shadowOf(adding).getResultIntent());
        assertEquals("摄影师", text(info, R.id.tv_edit_info_career));
        EditCareerActivity listed = Robolectric.buildActivity(EditCareerActivity.class, ownIntent).setup().get();
        Idle.until("the own career listed", () -> find(listed, "摄影师") != null);

        // the birthday: the date picker turned a year back is saved and shows again
        String born = text(info, R.id.tv_edit_info_age);
        info.findViewById(R.id.rel_set_age).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        WheelView years = wheel(info.getWindow().getDecorView());
        years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, years.getHeight() * 3 / 10f, 0));
        years.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, years.getHeight() * 3 / 10f, 0));
        find(info, "确定").performClick();
        Idle.until("the birthday saved", () -> !text(info, R.id.tv_edit_info_age).equals(born));
        long birthday = server.store.find("profiles", "bid", "20001").get("birthday").getAsLong();
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(birthday * 1000), text(info, R.id.tv_edit_info_age));
        assertEquals(Integer.parseInt(born.substring(0, 4)) - 1, Integer.parseInt(text(info, R.id.tv_edit_info_age).substring(0, 4)));
        assertEquals(birthday, SkeletonDI.getInstance().getUserState().getHunterInfo().user.birthday);
        editing.pause().resume();
        Idle.until("the birthday again", () -> text(info, R.id.tv_edit_info_age).equals(new SimpleDateFormat("yyyy/MM/dd").format(birthday * 1000)));

        // the portrait: the picker hands back a picture of the device cropped (its cut path), which
        // is uploaded to the stand-in's storage through the qiniu SDK and becomes the user's picture
        info.findViewById(R.id.rel_set_my_icon).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 4, 5, 6};
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "portrait.jpg");
        Files.write(cropped.toPath(), jpeg);
        LocalMedia picked = new LocalMedia();
        picked.setPath(cropped.getPath());
        picked.setCutPath(cropped.getPath());
        ArrayList<LocalMedia> pickedList = new ArrayList<>();
        pickedList.add(picked);
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", pickedList));
        Idle.until("the portrait kept", () -> server.store.user("20001").get("userPic").getAsString().startsWith("http://res.upload.example/"));
        String portrait = server.store.user("20001").get("userPic").getAsString();
        try (InputStream stored = new URL(portrait).openStream()) {
            assertArrayEquals(jpeg, stored.readAllBytes());
        }
        Idle.until("the portrait in the user's state", () -> portrait.equals(SkeletonDI.getInstance().getUserState().getHunterInfo().user.portraits.normal_80));

        // a game group the user made earlier (under no system group), chosen with its tags
        synchronized (server.store) {
            server.store.find("profiles", "bid", "20001").add("ownGameCategories", JsonParser.parseString("[{\"socialityUserTagCategory\":"
                    + "{\"id\":\"5001\",\"systemTagCategoryId\":\"0\",\"tagCategoryName\":\"我的开黑\",\"tagCategoryType\":1,\"isChecked\":1},"
                    + "\"socialityUserTagList\":[{\"id\":\"5011\",\"systemTagId\":\"0\",\"tagCategoryId\":\"5001\",\"tagName\":\"上分\",\"isChecked\":1},"
                    + "{\"id\":\"5012\",\"systemTagId\":\"0\",\"tagCategoryId\":\"5001\",\"tagName\":\"陪玩\",\"isChecked\":1}]}]"));
        }
        info.findViewById(R.id.ll_my_personality_has_data).performClick();
        Intent tagsIntent = shadowOf(info).getNextStartedActivity();
        EditPersonalityActivity tags = Robolectric.buildActivity(EditPersonalityActivity.class, tagsIntent).setup().get();
        Idle.until("the tag editor", () -> find(tags, "# 电影 #") != null);
        // one of its tags tapped off in the group's list leaves the chosen tags, not the group
        RecyclerView games = tags.findViewById(R.id.rv_game_tag_categories);
        View chosenGames = tags.findViewById(R.id.rv_selected_game_tags);
        Idle.until("the user's game group", () -> {
            games.scrollToPosition(games.getAdapter().getItemCount() - 2); // the last group, before the create entry
            return !inside(games, "上分").isEmpty() && !inside(chosenGames, "上分").isEmpty();
        });
        tap(inside(games, "上分").get(0));
        Idle.until("the tag off the chosen ones", () -> inside(chosenGames, "上分").isEmpty());
        assertEquals(1, inside(games, "上分").size());
        find(tags, "# 电影 #").performClick();
        tags.getActionBarView().getRightText().performClick();
        Idle.until("the tags saved", tags::isFinishing);
        shadowOf(info).receiveResult(tagsIntent, Activity.RESULT_OK, null);
        Idle.until("the new topic", () -> find(info, "电影") != null);

        ZonePersonNewActivity again = Robolectric.buildActivity(ZonePersonNewActivity.class, self.getIntent()).setup().get();
        Idle.until("the own page again", () -> text(again, R.id.tv_user_name_personal).equals("小鹿呀"));
        assertEquals("摄影师", text(again, R.id.tvCareer));

        // the labels page (the router's label page): a label chosen is worn, and shows chosen again
        SkeletonDI.appCmp().navigator().openSettingsPage(host);
        Intent labelsIntent = shadowOf(host).getNextStartedActivity();
        LabelManageActivity labels = Robolectric.buildActivity(LabelManageActivity.class, labelsIntent).setup().get();
        Idle.until("the labels", () -> find(labels, "2027-06-30") != null);
        tap(find(labels, "2027-06-30"));
        labels.getActionBarView().getRightText().performClick();
        Idle.until("the label saved", labels::isFinishing);
        assertEquals("801", server.store.find("profiles", "bid", "20001").get("labelId").getAsString());
        LabelManageActivity again2 = Robolectric.buildActivity(LabelManageActivity.class, labelsIntent).setup().get();
        RecyclerView labelList = again2.findViewById(R.id.label_list);
        Idle.until("the labels again", () -> labelList.getAdapter().getItemCount() == 3);
        assertTrue(((HunterOperationLabelEntity) ((MultiTypeAdapter) labelList.getAdapter()).getItems().get(1)).isCheck());

        // the follow list shows the user followed above
        ActionInfo<String> follows = new ActionInfo<>();
        follows.setAction(25);
        follows.setData("");
        assertTrue(ActionRouter.getInstance().execute(host, follows, false));
        RenviLinRelationshipActivity relations = Robolectric.buildActivity(RenviLinRelationshipActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Idle.until("the follow list", () -> find(relations, "阿岩") != null);

        // the other user's dynamics
        ZonePersonDynamicActivity dynamics = Robolectric.buildActivity(ZonePersonDynamicActivity.class,
                SkeletonDI.getInstance().getRouter().buildIntentByKey(host, "20002")).setup().get();
        RecyclerView list = dynamics.findViewById(R.id.ptr_recycler_view_list);
        int theirs = 0;
        synchronized (server.store) {
            for (JsonElement dynamic : server.store.list("dynamics")) {
                theirs += dynamic.getAsJsonObject().get("bid").getAsString().equals("20002") ? 1 : 0;
            }
        }
        int expected = theirs;
        Idle.until("the dynamics", () -> list.getAdapter().getItemCount() == expected);
        Idle.until("the newest dynamic's text", () -> find(dynamics, "今晚八点排位，来两个辅助") != null);

        // switched to the hunter 阿岩, to whom 小鹿 (named 小鹿呀 above) sends a gift: his own page,
        // from the mine tab's head row, lists her first on its 榜单's 送礼 tab
        SignIn.switchTo(server, "13800138002");
        server.store.credit("20001", 100);
        GiftRoutes.send(server, "20001", "20002", 302, 1);
        ((ViewGroup) main.findViewById(com.midezo.renvilin.js.R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_MINE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.zone_inc_head).performClick();
        ZonePersonNewActivity hunter = Robolectric.buildActivity(ZonePersonNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Idle.until("the hunter's own page", () -> find(hunter, "榜单") != null);
        tap(find(hunter, "榜单"));
        Idle.until("the 榜单's 送礼 tab", () -> find(hunter, "送礼") != null);
        RecyclerView ranks = hunter.findViewById(R.id.rcy_rank_list);
        Idle.until("the 总榜's first row", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ranks.getChildCount() > 0 && "星耀值".equals(((TextView) ranks.getChildAt(0).findViewById(R.id.tv_top_1_mark_unit)).getText().toString());
        });
        tap(find(hunter, "送礼"));
        Idle.until("the 送礼 ranking's first row", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ranks.getChildCount() > 0 && "礼物值".equals(((TextView) ranks.getChildAt(0).findViewById(R.id.tv_top_1_mark_unit)).getText().toString());
        });
        assertEquals("小鹿呀", ((TextView) ranks.getChildAt(0).findViewById(R.id.tv_top_1_name)).getText().toString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first wheel of a picker shown under root (a date picker's years), or null. */
    private static WheelView wheel(View root) {
        if (root instanceof WheelView) {
            return (WheelView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            WheelView found = wheel(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view where a finger would: on the first clickable view that holds it. */
    private static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The views under root whose text contains text. */
    private static ArrayList<View> inside(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The activity's view whose text is text, else the first whose text contains it, or null. */
    private static View find(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }
}
