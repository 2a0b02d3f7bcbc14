package com.privetix.hunter.voicerecptionhall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.hh.core.entity.AuthParams;
import com.privetix.hunter.voicerecptionhall.R;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;
import com.valnetec.base.event.EventManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.MakeFriendVoiceRoomFragment;
import unnamed.VoiceRoomGiftDialog;
import unnamed.RoomAppManager;
import unnamed.SkeletonDI;

/**
 * Job 9 (gifts, in a voice room): the room's broadcast that a gift was given to the signed-in user
 * (action 12, the user in its bid list) opens the gift detail dialog with the gift's name and
 * send button. The room's gift button opens the room's gift panel: its gift, nobility and
 * backpack tabs, sending to everyone on the mic until the user picks one; without the server the
 * gift tab shows its load-failed view.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomGiftArrivalTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void giftBroadcastShowsGiftDetail() {
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        SkeletonDI.getInstance().getAccountManager().login("1001", "1001", "token");
        VoiceHallActivity hall = Robolectric.buildActivity(VoiceHallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceHallActivity.class)).setup().get();
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(hall, "c11047", "11047", 3, "0", 0, 0, 7);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        VoiceRoomActivity activity = Robolectric.buildActivity(VoiceRoomActivity.class,
                shadowOf(hall).getNextStartedActivity()).setup().get();
        MakeFriendVoiceRoomFragment page = (MakeFriendVoiceRoomFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_voice_room + ":1");
        // The server is not reachable: the room login and room info it would bring are put in.
        RoomAppManager.init(RuntimeEnvironment.getApplication(), new AuthParams(), (type, result, data) -> { });
        activity.bindRoomInfo(SkeletonDI.appCmp().getJsonParser().fromJson(
                "{\"voiceRoom\":{\"roomId\":\"11047\",\"cocosRoomId\":\"c11047\",\"roomType\":\"3\"},\"extra\":{}}",
                VoiceRoomBaseInfoEntity.class));
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, Object> gift = new HashMap<>();
        gift.put("giftId", 7);
        gift.put("giftName", "玫瑰");
        gift.put("endTime", 1700000000L);
        Map<String, Object> data = new HashMap<>();
        data.put("gift", gift);
        data.put("bidList", Arrays.asList("1001"));
        Map<String, Object> action = new HashMap<>();
        action.put("action", 12);
        action.put("data", data);
        Map<String, Object> notify = new HashMap<>();
        notify.put("messageType", 10001);
        notify.put("actionInfo", action);
        EventManager.defaultAgent().distribute("RoomEvent_ROOM_SYSTEM_NOTIFY", notify);
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment detail = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("giftDetail");
        assertNotNull(detail);
        assertEquals("玫瑰", ((TextView) detail.getView().findViewById(R.id.tv_gift_name)).getText().toString());
        assertNotNull(detail.getView().findViewById(R.id.iv_send_btn));

        page.getView().findViewById(R.id.iv_send_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VoiceRoomGiftDialog panel = (VoiceRoomGiftDialog) page.getChildFragmentManager().findFragmentByTag("roomGift");
        assertNotNull(panel);
        assertEquals(3, panel.getGiftTabFragments().size());
        assertEquals("所有麦上用户", ((TextView) panel.getView().findViewById(R.id.tv_user_name)).getText().toString());
        View giftTab = panel.getGiftTabFragments().get(0).getView();
        assertEquals(View.VISIBLE, giftTab.findViewById(R.id.ll_err).getVisibility());
    }
}
