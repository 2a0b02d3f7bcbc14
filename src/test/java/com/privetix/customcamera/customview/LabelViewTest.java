package com.privetix.customcamera.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.customcamera.R;
import com.privetix.splashlibrary.activity.RenvilinSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TagInfo;

/**
 * Job 34: a camera label is put on a picture at a point: it shows its name, keeps its place as a
 * ratio of the picture's width, and on the picture's right half turns its text to the left of the
 * point; it moves to another point, and one with hidden text shows only its point. A label put on
 * with its side given shows its text on that side. Nothing in the
 * build places these labels yet, so the label view is driven directly.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelViewTest {

    @Test
    public void labelKeepsPlaceAndSide() {
        Robolectric.buildActivity(RenvilinSplashActivity.class, RenvilinSplashActivity.createIntent(RuntimeEnvironment.getApplication())).create();
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout picture = new RelativeLayout(context);
        context.setContentView(picture);
        picture.layout(0, 0, 1080, 1080);
        TagInfo info = new TagInfo();
        info.setName("咖啡店");
        info.setType(1);

        LabelView left = new LabelView(context);
        left.setTagInfo(info);
        left.attachAt(picture, 270, 135);
        assertSame(picture, left.getParent());
        assertEquals(0.25, left.getTagInfo().getX(), 1e-9);
        assertEquals(0.125, left.getTagInfo().getY(), 1e-9);
        TextView rightText = (TextView) left.findViewById(R.id.label_text_right);
        assertEquals("咖啡店", rightText.getText().toString());
        assertEquals(View.VISIBLE, rightText.getVisibility());
        assertEquals(270, ((RelativeLayout.LayoutParams) left.getLayoutParams()).leftMargin);

        // moved to another point (with a pulse), it keeps its new place
        left.showPulseAt(540, -20);
        assertEquals(540, ((RelativeLayout.LayoutParams) left.getLayoutParams()).leftMargin);
        assertEquals(0, ((RelativeLayout.LayoutParams) left.getLayoutParams()).topMargin);
        assertEquals(0.5, left.getTagInfo().getX(), 1e-9);
        assertEquals(0.0, left.getTagInfo().getY(), 1e-9);

        LabelView right = new LabelView(context);
        right.setTagInfo(info);
        right.attachAt(picture, 810, 135);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(right.getTagInfo().isLeft());
        assertEquals(View.VISIBLE, right.findViewById(R.id.label_text_left).getVisibility());
        assertEquals(View.GONE, right.findViewById(R.id.label_text_right).getVisibility());

        // a label whose text is hidden shows only its point
        LabelView point = new LabelView(context);
        point.setTagInfo(info);
        point.hideText();
        point.attachAt(picture, 270, 540);
        assertEquals(View.GONE, point.findViewById(R.id.label_text_left).getVisibility());
        assertEquals(View.GONE, point.findViewById(R.id.label_text_right).getVisibility());

        // put on with its side given: the text on the left
        LabelView sided = new LabelView(context);
        sided.setTagInfo(info);
        picture.layout(0, 0, 1080, 1080);
        sided.attachTo(picture, 540, 270, false);
        assertSame(picture, sided.getParent());
        assertEquals(View.VISIBLE, sided.findViewById(R.id.label_text_left).getVisibility());
        assertEquals(View.GONE, sided.findViewById(R.id.label_text_right).getVisibility());
        assertEquals(0.25, sided.getTagInfo().getY(), 1e-9);
    }
}
