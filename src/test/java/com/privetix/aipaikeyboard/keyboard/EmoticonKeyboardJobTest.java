package com.privetix.aipaikeyboard.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.privetix.aipaikeyboard.emotion.EmoticonsKeyBoard;
import com.privetix.hunter.order.R;
import com.privetix.hunter.order.view.activity.im.OrderImActivity;
import com.midezo.renvilin.js.view.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import appserver.SignIn;
import unnamed.SkeletonDI;

/**
 * Job 33: in an order chat of a user signed in by phone, the emoji button of the emoticon keyboard opens the emoticon panel,
 * whose cells show the emoticon images; a tapped emoticon's code is typed into the message field,
 * which shows its image and counts it as one character, and enables send; the delete cell takes
 * the whole emoticon out again.
 */
@RunWith(RobolectricTestRunner.class)
public class EmoticonKeyboardJobTest {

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
    public void emojiPanelTypesIntoChatField() {
        MainActivity main = SignIn.toMineTab(server, "13800138001"); // 小鹿
        SkeletonDI.appCmp().orderMod().openImPage(main, "20002", "阿岩", "", 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), intent.getComponent().getClassName());
        OrderImActivity chat = Robolectric.buildActivity(OrderImActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ImNewEmoticonsKeyBoard keyboard = (ImNewEmoticonsKeyBoard) chat.findViewById(R.id.keyboard);
        EditText input = keyboard.getEtChat();
        keyboard.findViewById(R.id.iv_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyboard.isFuncLayoutShowing());
        assertEquals(EmoticonsKeyBoard.FUNC_TYPE_EMOTICON, keyboard.getCurrentFuncKey());

        // the emoticon panel's grid: the first cell shows an emoticon's image; a tap types its
        // code at the cursor, and the field shows the image over the code
        GridView grid = findGrid(keyboard);
        String emoticon = (String) grid.getAdapter().getItem(0);
        assertEquals(1, imagesOver(((TextView) grid.getAdapter().getView(0, null, grid)).getText(), emoticon.length()));
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(emoticon, input.getText().toString());
        assertTrue(emoticon.startsWith("[o_"));
        assertEquals(1, imagesOver(input.getText(), emoticon.length()));
        assertEquals(1, SkeletonDI.appCmp().getTextHelper().getDisplayLength(input.getText().toString()));
        assertTrue(keyboard.findViewById(R.id.tv_send).isEnabled());
        // the last cell deletes: the whole emoticon code goes, and send is off again
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        assertEquals("", input.getText().toString());
        assertFalse(keyboard.findViewById(R.id.tv_send).isEnabled());
    }

    /** How many images cover the text's first length characters (an emoticon's code). */
    private static int imagesOver(CharSequence text, int length) {
        Spanned spanned = (Spanned) text;
        int count = 0;
        for (ImageSpan image : spanned.getSpans(0, length, ImageSpan.class)) {
            if (spanned.getSpanStart(image) == 0 && spanned.getSpanEnd(image) == length && image.getDrawable() != null) {
                count++;
            }
        }
        return count;
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }
}
