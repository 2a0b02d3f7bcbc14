package com.privetix.hunter.giftlibrary.gift.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.hunter.giftlibrary.R;
import com.privetix.hunter.order.view.activity.im.OrderImActivity;
import com.privetix.skeleton.modules.gift.entity.GiftEntity;
import com.privetix.skeleton.modules.gift.entity.OtherGiftListEntity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;
import appserver.Idle;
import appserver.SignIn;

import unnamed.SkeletonDI;

/**
 * Job 9: a user signed in by phone: their own gift list shows the gifts received, the backpack
 * and its expired gifts. In a chat's gift panel, which lists the stand-in's gifts with the user's balance, a gift
 * is sent once its price is confirmed: with a short balance the send is refused and nothing is
 * paid; after a test's own credit it is sent and paid, and shows in the user's sent gifts and in
 * the receiver's received gifts. Another user's received gifts open from the gift module with that
 * user's gifts, charm and a title cut to 8 characters; for a hunter the chat icon shows and opens a
 * chat. The own gift list opens on the tab it is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftListActivityTest {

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
    public void receivedGiftsShowWithCharmAndChat() {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.toMineTab(server, "13800138001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // the own gift list: the gifts received, the backpack and, from there, its expired gifts
        SkeletonDI.appCmp().giftMod().showGiftDialog(host);
        MineGiftListActivity mine = Robolectric.buildActivity(MineGiftListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the page settles on its tab before a tap
        ViewPager pages = mine.findViewById(R.id.vp_gift_list_tab);
        RecyclerView received = list(pages, 0);
        Idle.until("the received gifts show", () -> received.getAdapter().getItemCount() == 1);
        assertEquals("玫瑰 x 2", text(item(received, 0), R.id.tv_gift_count));
        assertTrue(text(item(received, 0), R.id.tv_sended_gift_info).endsWith("来自星河"));
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView backpack = list(pages, 2);
        Idle.until("the backpack shows", () -> backpack.getAdapter().getItemCount() == 1);
        assertEquals("棒棒糖", text(item(backpack, 0), R.id.tv_gift_name));
        assertEquals("x2", text(item(backpack, 0), R.id.tv_gift_num));
        ((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView().findViewById(R.id.tv_invalidate_gift).performClick();
        InvalidateGiftListActivity expired = Robolectric.buildActivity(InvalidateGiftListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView expiredList = expired.findViewById(R.id.ptr_recycler_view_list);
        Idle.until("the expired gifts show", () -> expiredList.getAdapter().getItemCount() == 1);
        assertEquals("玫瑰", text(item(expiredList, 0), R.id.tv_gift_name));
        assertEquals("x3", text(item(expiredList, 0), R.id.tv_gift_num));

        // a chat's gift panel lists the gifts with the user's balance; a gift is sent once its
        // price is confirmed: one the balance does not cover is refused, and once a test's own
        // credit fills the wallet it is sent and paid
        SkeletonDI.appCmp().orderMod().openImPage(app, "20002", "阿岩", "", 0);
        OrderImActivity chat = Robolectric.buildActivity(OrderImActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.iv_gift).performClick();
        TextView balance = chat.findViewById(R.id.tv_balance);
        Idle.until("the gifts show", () -> gifts(chat) != null && "0".equals(balance.getText().toString()));
        item(gifts(chat), 1).performClick();
        confirm(chat, "赠送棒棒糖x1，需支付100猎游币");
        Idle.until("the send is refused", () -> server.requests("/api/gift/send").size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.store.list("giftRecords").size());
        assertEquals("0", balance.getText().toString());
        server.store.credit("20001", 500);
        // the dialog's "don't ask again", ticked as it comes, is kept by the server too and lets
        // the next send go straight out
        Idle.until("the choice is kept", () -> server.store.sessionUser().has("showTips"));
        assertEquals(0, server.store.sessionUser().get("showTips").getAsInt());
        item(gifts(chat), 1).performClick();
        Idle.until("the gift is paid", () -> "400".equals(balance.getText().toString()));

        // the gift shows in the user's sent gifts and in the receiver's received gifts
        SkeletonDI.appCmp().giftMod().showGiftDialogAt(host, 1);
        MineGiftListActivity mineAgain = Robolectric.buildActivity(MineGiftListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView sent = list(mineAgain.findViewById(R.id.vp_gift_list_tab), 1);
        Idle.until("the sent gift shows", () -> sent.getAdapter().getItemCount() == 1);
        assertEquals("棒棒糖 x 1", text(item(sent, 0), R.id.tv_gift_count));
        SkeletonDI.appCmp().giftMod().showGiftNotice(host, "20002", "阿岩", 1, "", 1);
        OthersGiftListActivity others = Robolectric.buildActivity(OthersGiftListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView theirs = others.findViewById(R.id.rv_gift_list);
        Idle.until("the receiver's gifts show", () -> theirs.getAdapter().getItemCount() == 1);
        assertEquals("魅力值100", ((TextView) others.findViewById(R.id.tv_charm_value)).getText().toString());

        // another user's received gifts as the profile hands them over
        ArrayList<OtherGiftListEntity> gifts = new ArrayList<>();
        gifts.add(new OtherGiftListEntity(new GiftEntity(), 3));
        gifts.add(new OtherGiftListEntity(new GiftEntity(), 1));
        SkeletonDI.appCmp().giftMod().showGiftRecordDialog(host, "other-9", "一二三四五六七八九十", 2,
                "", gifts, 25000L, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GiftListActivity.class.getName(), next.getComponent().getClassName());

        GiftListActivity activity = Robolectric.buildActivity(GiftListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals("一二三四五六七八...收到的礼物", activity.getActionBarView().getTitleView().getText().toString());
        assertEquals("魅力值2万", ((TextView) activity.findViewById(R.id.tv_charm_value)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_gift_list)).getAdapter().getItemCount());

        View chatIcon = activity.findViewById(R.id.iv_right);
        assertEquals(View.VISIBLE, chatIcon.getVisibility());
        chatIcon.performClick();
        Intent chatIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals("other-9", chatIntent.getStringExtra("bid"));

        // the own gift list opens on the tab asked for (backpack), after its first tab is drawn
        SkeletonDI.appCmp().giftMod().showGiftDialogAt(host, 2);
        Intent mineAt = shadowOf(host).getNextStartedActivity();
        assertEquals(MineGiftListActivity.class.getName(), mineAt.getComponent().getClassName());
        MineGiftListActivity mineGifts = Robolectric.buildActivity(MineGiftListActivity.class, mineAt).setup().get();
        ViewPager tabs = mineGifts.findViewById(R.id.vp_gift_list_tab);
        assertEquals(0, tabs.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, tabs.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the send's confirm dialog to show the price, then confirms. */
    private static void confirm(Activity chat, String price) {
        Fragment panel = ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.fl_gift_tab);
        Idle.until("the price shows", () -> {
            Fragment dialog = panel.getChildFragmentManager().findFragmentByTag("send_gift_confirm");
            return dialog != null && dialog.getView() != null && price.equals(text(dialog.getView(), R.id.tv_sub_title));
        });
        panel.getChildFragmentManager().findFragmentByTag("send_gift_confirm").getView().findViewById(R.id.tv_right).performClick();
    }

    /** The list of the gift list page at the position. */
    private static RecyclerView list(ViewPager pages, int position) {
        Fragment page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(position);
        return page.getView().findViewById(R.id.ptr_recycler_view_list);
    }

    /** The gifts of the chat gift panel's first tab once they show, or null. */
    private static RecyclerView gifts(Activity chat) {
        View screen = chat.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        ViewPager tabs = chat.findViewById(R.id.vp_gift_list);
        if (tabs.getAdapter() == null || tabs.getAdapter().getCount() == 0) {
            return null;
        }
        View tab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(0).getView();
        return tab == null ? null : find(tab);
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView && view.getId() == R.id.rv_gift_list && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's laid-out item at the position, or null. */
    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
