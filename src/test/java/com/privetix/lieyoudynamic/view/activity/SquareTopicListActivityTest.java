package com.privetix.lieyoudynamic.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.aipaikeyboard.keyboard.CommentEmoticonsKeyBoard;
import com.privetix.skeleton.modules.dynamic.entity.BaseUserInfo;
import com.privetix.usercenter.mine.show.activity.account.ZoneBindPhoneActivity;

import com.privetix.lieyoudynamic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import unnamed.CommentInputView;
import unnamed.IntentActions;

import unnamed.SkeletonDI;
import unnamed.StateHolder;

/**
 * Job 18: the square's topic route opens the topic list, which comes up and asks for its topics;
 * a topic opens the topic detail page with its id, and the list's back button closes it. A guest's
 * comment there asks for a login first; an account without a bound phone that then signs in is
 * asked to bind one, and the dialog's button opens the bind-phone page.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTopicListActivityTest {

    @Test
    public void topicListOpensAndLeadsToTopicDetail() {
        StateHolder.getInstance().setValue(1); // the splash has run (else screens go back to it)
        Application app = RuntimeEnvironment.getApplication();
        SkeletonDI.getInstance().getTopicModule().showDialog(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SquareTopicListActivity.class.getName(), open.getComponent().getClassName());
        SquareTopicListActivity list = Robolectric.buildActivity(SquareTopicListActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        SkeletonDI.getInstance().getTopicModule().openTopicDetail(list, 5);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SquareTopicDetail1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(5, detail.getIntExtra("topicId", 0));
        SquareTopicDetail1Activity topic = Robolectric.buildActivity(SquareTopicDetail1Activity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(topic.isFinishing());

        CommentInputView comment = SkeletonDI.getInstance().getDynamicAction()
                .createCommentInput((ViewGroup) topic.findViewById(android.R.id.content));
        comment.bindComment("5", new ArrayList<>(), true, null);
        CommentEmoticonsKeyBoard keyboard = topic.findViewById(com.privetix.userbehavior.R.id.comment_keyboard);
        keyboard.getEditText().setText("好热闹的话题");
        keyboard.getSendBtn().performClick();
        assertEquals("com.privetix.usercenter.login.RenviLinLoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        BaseUserInfo guest = new BaseUserInfo(); // signs in with an account that has no bound phone
        guest.bid = "10086";
        SkeletonDI.getInstance().getUserStateHolder().setUserInfo(guest);
        SkeletonDI.getInstance().getUserStateHolder().setToken("token");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(IntentActions.ACTION_LOGIN_SUCCESS));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("评论游记需要绑定手机哦~",
                ((TextView) ask.findViewById(com.privetix.tools.R.id.tv_title)).getText().toString());
        ask.findViewById(com.privetix.tools.R.id.fl_right_btn).performClick();
        assertEquals(ZoneBindPhoneActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        list.findViewById(R.id.fl_back).performClick();
        assertTrue(list.isFinishing());
    }
}
