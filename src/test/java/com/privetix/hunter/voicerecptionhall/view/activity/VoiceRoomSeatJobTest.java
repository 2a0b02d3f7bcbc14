package com.privetix.hunter.voicerecptionhall.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.hunter.voicerecptionhall.R;
import com.privetix.skeleton.modules.dynamic.entity.BaseHunterInfoEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressListEntity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import appserver.AppServer;
import appserver.Idle;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.MakeFriendVoiceRoomFragment;
import unnamed.OperateManagerProvider;
import unnamed.PrivateChatListFragment;
import unnamed.ResponseParser;
import unnamed.VoiceRoomTalkFragment;
import unnamed.SkeletonDI;
import unnamed.VoiceRoomSeatOperateManager;

/**
 * Job 7 (seats and mics): in a make-friends room entered from the hall through the room connection,
 * a tap on an empty seat reaches the room's operate manager, which opens the seat menu offering a
 * plain member to queue for the mic. The face button opens the room's faces in the face panel; a
 * paid face that is still locked asks first whether to unlock it. The menu's private chat opens the
 * chat panel: the room's online members above the user's chats. In a singer room, the order-song
 * button queues the user for the singer seat through the singer room's manager (the request
 * reaches the room server).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomSeatJobTest {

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
    public void emptySeatTapOpensSeatMenu() {
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        // a signed-in user (the sign-in's token and profile, as the login stores them)
        SkeletonDI.getInstance().getAccountManager().login("20001", "20001", "itk-20001");
        SkeletonDI.getInstance().getUserState().setUserInfo(ResponseParser.parseOrThrow(
                "{\"code\":0,\"data\":{\"user\":{\"bid\":\"20001\",\"nickname\":\"小鹿\",\"gender\":2}}}",
                BaseHunterInfoEntity.class).user);
        server.store.session = "20001";
        VoiceHallActivity hall = Robolectric.buildActivity(VoiceHallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceHallActivity.class)).setup().get();
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(hall, "c11052", "11052", 3, "0", 0, 0, 7);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        ActivityController<VoiceRoomActivity> room = Robolectric.buildActivity(VoiceRoomActivity.class,
                shadowOf(hall).getNextStartedActivity()).setup();
        VoiceRoomActivity activity = room.get();
        MakeFriendVoiceRoomFragment page = (MakeFriendVoiceRoomFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_voice_room + ":1");
        // the room is entered through the room connection and its information is in
        Idle.until("the room is entered", () -> activity.findViewById(R.id.view_mask).getVisibility() == View.GONE);

        page.getSeatViews().get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OperateDialog");
        assertNotNull(menu);
        View root = menu.getView();
        assertEquals(View.VISIBLE, root.findViewById(com.privetix.ui.R.id.fl_hunter_up).getVisibility());
        assertEquals("选择排队上麦", ((TextView) root.findViewById(com.privetix.ui.R.id.tv_hunter_up)).getText().toString());

        // The face list the server would answer to the face button is handed to the page.
        page.getView().findViewById(R.id.iv_send_face).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page.showExpressions(SkeletonDI.appCmp().getJsonParser().fromJson(
                "{\"list\":[{\"expressId\":1,\"expressName\":\"微笑\"},{\"expressId\":2,\"expressName\":\"爱心\","
                        + "\"priceType\":1,\"priceValueFormat\":{\"price\":\"10\",\"days\":\"7\"}}]}",
                VoiceRoomExpressListEntity.class).getList());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment faces = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("voice_room_face");
        assertNotNull(faces);
        RecyclerView grid = faces.getView().findViewById(R.id.recyclerView_face);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        String ask = ((TextView) ShadowDialog.getLatestDialog().findViewById(com.privetix.tools.R.id.tv_title)).getText().toString();
        assertTrue(ask, ask.contains("爱心"));

        activity.findViewById(R.id.iv_action_bar_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menuDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("roomMenu");
        menuDialog.getView().findViewById(R.id.ll_private_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment chats = activity.getSupportFragmentManager().findFragmentByTag("fragment_list");
        assertTrue(chats instanceof PrivateChatListFragment);
        assertTrue(chats.getChildFragmentManager().findFragmentById(R.id.fl_chat_list_from_im) instanceof VoiceRoomTalkFragment);

        // the user leaves the room and enters a singer room
        room.pause().stop().destroy();
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(hall, "c11048", "11048", 4, "0", 0, 0, 7);
        VoiceRoomActivity singerRoom = Robolectric.buildActivity(VoiceRoomActivity.class,
                shadowOf(hall).getNextStartedActivity()).setup().get();
        singerRoom.bindRoomInfo(SkeletonDI.appCmp().getJsonParser().fromJson(
                "{\"voiceRoom\":{\"roomId\":\"11048\",\"cocosRoomId\":\"c11048\",\"roomType\":\"4\"},\"extra\":{}}",
                VoiceRoomBaseInfoEntity.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OperateManagerProvider.getCurrent() instanceof VoiceRoomSeatOperateManager);
        ShadowToast.reset();
        singerRoom.findViewById(R.id.iv_order_song).performClick();
        // the queue request reaches the room server, which serves no queue yet: its failure is shown
        Idle.until("the queue request's answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("11048", server.requests("/api/voice_room/queue_for_order_songs").get(0).param("roomId"));
    }
}
