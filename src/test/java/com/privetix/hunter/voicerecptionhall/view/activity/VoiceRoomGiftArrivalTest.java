package com.privetix.hunter.voicerecptionhall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.midezo.renvilin.js.view.MainActivity;
import com.privetix.hunter.giftlibrary.gift.view.activity.OthersGiftListActivity;
import com.privetix.hunter.voicerecptionhall.R;

import appserver.AppServer;
import appserver.Idle;
import appserver.RoomRoutes;
import appserver.SignIn;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CoreProxy;
import unnamed.MakeFriendVoiceRoomFragment;
import unnamed.SeatPlugin;
import unnamed.VoiceRoomGiftDialog;
import unnamed.VoiceRoomManager;
import unnamed.VoiceRoomSendGiftTabFragment;
import unnamed.SkeletonDI;

/**
 * Job 9 (gifts, in a voice room entered through the room connection by a user signed in by phone):
 * the host sends the signed-in user a gift in the room, and the room's broadcast of it (action 12,
 * the user in its bid list) opens the gift detail dialog with the gift's name, its send button and
 * the end of its stay in the user's backpack, where the server keeps it. The room's gift button
 * opens the room's gift panel: its gift, nobility and backpack tabs, sending to everyone on the mic
 * until the user picks one. The gift tab lists the server's gifts with the user's balance; a gift
 * to the host on the seat from an empty wallet brings the recharge prompt and is not sent; after
 * the test's own credit it is sent and the balance goes down, and the host's received gifts show
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomGiftArrivalTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void giftBroadcastShowsGiftDetail() throws Exception {
        // 小鹿, with an empty wallet, signs in with the phone and the SMS code
        MainActivity main = SignIn.toMineTab(server, "13800138001");
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(main, "c11052", "11052", 3, "0", 0, 0, 7);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        VoiceRoomActivity activity = Robolectric.buildActivity(VoiceRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        MakeFriendVoiceRoomFragment page = (MakeFriendVoiceRoomFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_voice_room + ":1");
        Idle.until("the room is entered", () -> activity.findViewById(R.id.view_mask).getVisibility() == View.GONE);
        // the room's host (another user's app) enters and takes the first seat
        RoomRoutes.enter(server, "c11052", 20002);
        hostCall("/api/voice_room/favor_room_put_micro_phone?roomId=11052&seatNumber=1&bid=20002&type=1&appLoginBid=20002");
        Idle.until("the host is on the seat", () -> CoreProxy.getService(SeatPlugin.class).containsUser(20002)
                && VoiceRoomManager.Companion.getRoomInfoManager().getSeatOperateList().size() == 1);

        // the host sends the user a rose in the room (from the host's wallet, after the test's own credit)
        server.store.credit("20002", 10);
        hostCall("/api/voice_room/send_gift?giftId=301&giftNum=1&toBid=20001&roomId=11052&sendType=1&giftType=1&appLoginBid=20002");
        Idle.until("the gift detail shows", () -> page.getChildFragmentManager().findFragmentByTag("giftDetail") != null);
        DialogFragment detail = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("giftDetail");
        assertNotNull(detail);
        assertEquals("玫瑰", ((TextView) detail.getView().findViewById(R.id.tv_gift_name)).getText().toString());
        assertNotNull(detail.getView().findViewById(R.id.iv_send_btn));
        // the gift is kept in the user's backpack until the end time the room's word carries
        JsonArray backpack = server.store.list("backpackGifts");
        JsonObject kept = backpack.get(backpack.size() - 1).getAsJsonObject();
        assertEquals("20001", kept.get("bid").getAsString());
        assertEquals("有效期" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(kept.get("endTime").getAsLong() * 1000)),
                ((TextView) detail.getView().findViewById(R.id.tv_validate_date)).getText().toString());

        page.getView().findViewById(R.id.iv_send_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VoiceRoomGiftDialog panel = (VoiceRoomGiftDialog) page.getChildFragmentManager().findFragmentByTag("roomGift");
        assertNotNull(panel);
        assertEquals(3, panel.getGiftTabFragments().size());
        assertEquals("所有麦上用户", ((TextView) panel.getView().findViewById(R.id.tv_user_name)).getText().toString());
        // the gift tab lists the server's gifts and the user's balance
        VoiceRoomSendGiftTabFragment giftTab = panel.getGiftTabFragments().get(0);
        Idle.until("the gifts show", () -> giftTab.getSelectedGift() != null);
        assertEquals("0", ((TextView) giftTab.getView().findViewById(com.privetix.hunter.giftlibrary.R.id.tv_balance)).getText().toString());
        assertEquals(View.GONE, giftTab.getView().findViewById(com.privetix.hunter.giftlibrary.R.id.ll_err).getVisibility());
        // the rose to the host on the seat: the empty wallet gets the recharge prompt, nothing is sent
        send(giftTab, "玫瑰");
        Idle.until("the recharge prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("猎游币数量不足"));
        assertEquals(2, server.store.list("giftRecords").size());
        ShadowDialog.getLatestDialog().findViewById(com.privetix.tools.R.id.tv_left).performClick();
        // after the test's own credit the rose is sent: the balance goes down, the host has it
        server.store.credit("20001", 50);
        Thread.sleep(250); // a gift takes one tap in 200 ms
        send(giftTab, "玫瑰");
        Idle.until("the balance goes down", () -> "40".equals(((TextView) giftTab.getView()
                .findViewById(com.privetix.hunter.giftlibrary.R.id.tv_balance)).getText().toString()));
        assertEquals(40, server.store.balance("20001"));
        assertEquals("20002", server.store.list("giftRecords").get(2).getAsJsonObject().get("toBid").getAsString());
        // the host's received gifts show it with the charm it brought
        SkeletonDI.appCmp().giftMod().showGiftNotice(activity, "20002", "阿岩", 1, "", 1);
        OthersGiftListActivity received = Robolectric.buildActivity(OthersGiftListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView theirs = received.findViewById(com.privetix.hunter.giftlibrary.R.id.rv_gift_list);
        Idle.until("the host's received gifts", () -> theirs.getAdapter().getItemCount() == 1);
        assertEquals("魅力值10", ((TextView) received.findViewById(com.privetix.hunter.giftlibrary.R.id.tv_charm_value)).getText().toString());
    }

    /** Picks the gift in the tab's first page, as a tap does, and confirms the send where it asks. */
    private static void send(VoiceRoomSendGiftTabFragment tab, String name) {
        RecyclerView gifts = tab.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(com.privetix.hunter.giftlibrary.R.id.rv_gift_list);
        gifts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        gifts.layout(0, 0, 1080, 1920);
        for (int i = 0; i < gifts.getChildCount(); i++) {
            View item = gifts.getChildAt(i);
            if (text(item).contains(name)) {
                item.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("send_gift_confirm");
        if (confirm != null) {
            View ok = confirm.getView().findViewById(R.id.tv_right);
            Idle.until("the price is told", ok::hasOnClickListeners);
            ok.performClick();
        }
    }

    /** The texts under the view, joined. */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(text(((ViewGroup) view).getChildAt(i))).append(' ');
        }
        return texts.toString();
    }

    /** A request of another user's app (the host's) to the stand-in of the room server. */
    private static void hostCall(String pathAndQuery) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL("http://api.voiceapp.example" + pathAndQuery).openConnection();
        assertEquals(200, call.getResponseCode());
        call.getInputStream().close();
    }
}
