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

import com.hh.core.entity.AuthParams;
import com.privetix.hunter.voicerecptionhall.R;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomBaseInfoEntity;
import com.privetix.skeleton.modules.voicereceptionhall.entity.VoiceRoomExpressListEntity;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.MakeFriendVoiceRoomFragment;
import unnamed.PrivateChatListFragment;
import unnamed.VoiceRoomTalkFragment;
import unnamed.RoomAppManager;
import unnamed.SkeletonDI;

/**
 * Job 7 (seats and mics): in a make-friends room entered from the hall, a tap on an empty seat
 * reaches the room's operate manager, which opens the seat menu offering a plain member to queue
 * for the mic. The face button opens the room's faces in the face panel; a paid face that is
 * still locked asks first whether to unlock it. The menu's private chat opens the chat panel: the
 * room's online members above the user's chats.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomSeatJobTest {

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    @Test
    public void emptySeatTapOpensSeatMenu() {
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        VoiceHallActivity hall = Robolectric.buildActivity(VoiceHallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceHallActivity.class)).setup().get();
        SkeletonDI.appCmp().voiceRoomMod().enterVoiceRoom(hall, "c11047", "11047", 3, "0", 0, 0, 7);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        VoiceRoomActivity activity = Robolectric.buildActivity(VoiceRoomActivity.class,
                shadowOf(hall).getNextStartedActivity()).setup().get();
        MakeFriendVoiceRoomFragment page = (MakeFriendVoiceRoomFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_voice_room + ":1");

        // The server is not reachable, so what its answers bring is put in as the room login and
        // the room presenter would: the room SDK set up (with empty access params) and the room
        // info handed to the room screen (bindRoomInfo).
        RoomAppManager.init(RuntimeEnvironment.getApplication(), new AuthParams(), (type, result, data) -> { });
        activity.bindRoomInfo(SkeletonDI.appCmp().getJsonParser().fromJson(
                "{\"voiceRoom\":{\"roomId\":\"11047\",\"cocosRoomId\":\"c11047\",\"roomType\":\"3\"},\"extra\":{}}",
                VoiceRoomBaseInfoEntity.class));
        shadowOf(Looper.getMainLooper()).idle();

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
    }
}
