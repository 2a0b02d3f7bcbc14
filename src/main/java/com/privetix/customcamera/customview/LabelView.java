/*
 * Tag label that inflates an icon with left and right text variants, places itself inside a
 * RelativeLayout parent through margins, and records its position in a TagInfo as ratios of the
 * container width. attachTo and attachAt measure the container, falling back to the screen width,
 * pick which text shows, then call layoutAt and add the view. attachAt may reposition once more
 * after layout so the icon lands on the target point. hideText must run before attachAt to keep
 * both texts hidden, and showPulseAt moves the view and animates the icon.
 */
package com.privetix.customcamera.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.customcamera.R;

import unnamed.DisplayInfo;
import unnamed.PositionCalculator;
import unnamed.TagInfo;

public class LabelView extends LinearLayout {

    /**
     * Owned instance: setTagInfo copies values into it instead of keeping the caller's object, and
     * layoutAt writes the x/y ratios into it.
     */
    private TagInfo tagInfo = new TagInfo();
    /**
     * Divisor for the x ratio; lastWidth is the divisor for the y ratio, and both attach methods
     * give them the same value.
     */
    private float widthValue = 0;
    private float lastWidth = 0;

    private TextView leftText;
    private TextView rightText;
    private ImageView iconView;

    /**
     * Last applied margins after clamping; -1 until layoutAt runs.
     */
    private int offsetX = -1;
    private int offsetY = -1;

    private int imageWidth = 0;

    /**
     * Set by hideText; only attachAt checks it.
     */
    private boolean forcedHidden = false;

    public LabelView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_label, this);
        iconView = (ImageView) findViewById(R.id.label_icon);
        leftText = (TextView) findViewById(R.id.label_text_left);
        rightText = (TextView) findViewById(R.id.label_text_right);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_label, this);
        iconView = (ImageView) findViewById(R.id.label_icon);
        leftText = (TextView) findViewById(R.id.label_text_left);
        rightText = (TextView) findViewById(R.id.label_text_right);
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }

    /**
     * Copies only name, id and type. Both text views get the name because either may be shown
     * later, and type 1 swaps the icon drawable.
     */
    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo.setName(tagInfo.getName());
        this.tagInfo.setId(tagInfo.getId());
        this.tagInfo.setType(tagInfo.getType());
        leftText.setText(tagInfo.getName());

        rightText.setText(tagInfo.getName());

        if (tagInfo.getType() == 1) {
            iconView.setImageResource(R.drawable.point_poi);
        }
    }

    /**
     * 挂载标签
     *
     * @param viewGroup   放置标签的容器
     * @param at          在x轴的偏移量
     * @param y           在y轴的偏移量
     * @param isShowLabel 为true时显示右侧文字，否则显示左侧文字
     */
    public void attachTo(ViewGroup viewGroup, final int at, final int y,
                         boolean isShowLabel) {
        // A container that has not been laid out reports width 0, so the screen width is used
        // instead.
        widthValue = viewGroup.getWidth();
        if (widthValue <= 0) {
            widthValue = DisplayInfo.getInstance().getScreenWidth();
        }
        setImageWidth((int) widthValue);
        lastWidth = widthValue;
        if (isShowLabel) {
            rightText.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            layoutAt(at, y);
            viewGroup.addView(this);
        } else {
            rightText.setVisibility(View.GONE);
            leftText.setVisibility(View.VISIBLE);
            layoutAt(at, y);
            viewGroup.addView(this);
        }
    }

    /**
     * 挂载标签
     *
     * @param viewGroup 放置标签的容器
     * @param posX      在容器中的位置
     * @param posY      在容器中的位置
     */
    public void attachAt(ViewGroup viewGroup, final int posX, final int posY) {
        // Targets in the right half of the container flip the tag to left-side text, so the label
        // extends leftward from the point.
        if (posX > viewGroup.getWidth() / 2) {
            this.tagInfo.setLeft(false);
        }
        widthValue = viewGroup.getWidth();
        if (widthValue <= 0) {
            widthValue = DisplayInfo.getInstance().getScreenWidth();
        }
        setImageWidth((int) widthValue);
        lastWidth = widthValue;
        //若外部强制隐藏标签，不显示
        if (forcedHidden) {
            rightText.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
            layoutAt(posX, posY);
            viewGroup.addView(this);
        } else if (this.tagInfo.isLeft()) {
            rightText.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            layoutAt(posX, posY);
            viewGroup.addView(this);
        }else {
            rightText.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the text in measurement, so the posted runnable reads
            // the full label width; the temporary 20,20 placement only gets the view measured
            // first.
            leftText.setVisibility(View.INVISIBLE);
            layoutAt(20, 20);
            viewGroup.addView(this);
            // 测量出宽度后，让图标对准目标位置
            post(new Runnable() {
                @Override
                public void run() {
                    // Places the label so that the point width minus iconWidth into it sits at
                    // posX; e.g. posX 600, width 200, icon 40 gives absX 440.
                    int absX = posX - LabelView.this.getWidth()
                            + iconView.getWidth();
                    layoutAt(absX, posY);
                    leftText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 放到指定位置
     */
    private void layoutAt(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pulls the label back inside the right edge; e.g. imageWidth 1080, offsetX 1000, width
        // 200 gives 880. Before measurement getWidth is 0, so only offsets beyond the width itself
        // are clamped. The y offset is clamped against the same width value.
        if (getImageWidth() - this.offsetX - getWidth() < 0) {
            this.offsetX = getImageWidth() - getWidth();
        }
        if (getImageWidth() - this.offsetY - getHeight() < 0) {
            this.offsetY = getImageWidth() - getHeight();
        }
        // A negative offset, from a label wider than the container or from a caller, centers that
        // axis instead of setting a margin.
        if (this.offsetX < 0 && this.offsetY < 0) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (this.offsetX < 0) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, this.offsetY, 0, 0);
        } else if (this.offsetY < 0) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(this.offsetX, 0, 0, 0);
        } else {
            params.setMargins(this.offsetX, this.offsetY, 0, 0);
        }
        // Stores the final offsets as ratios computed by PositionCalculator against the container
        // width.
        tagInfo.setX(PositionCalculator.getPositionRatio(this.offsetX, widthValue));
        tagInfo.setY(PositionCalculator.getPositionRatio(this.offsetY, lastWidth));
        setLayoutParams(params);

    }

    /**
     * 设置容器的宽度
     */
    private void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * 返回容器宽度，未设置时返回屏幕宽度
     */
    private int getImageWidth() {
        return imageWidth <= 0 ? DisplayInfo.getInstance().getScreenWidth() : imageWidth;
    }

    public void hideText() {
        // Stays set for the life of the view, so later attachAt calls keep both texts gone.
        forcedHidden = true;
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
    }


    /**
     * 播放脉冲式动画
     */
    public void playPulseAnimation() {
        AnimationSet scaleSetAnimation = new AnimationSet(true);
        // Grows the icon to 1.5 times its size around its center while alpha fades from 1 to 0.1.
        // The set's 1800 ms duration also covers the alpha animation, which sets no duration of
        // its own.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        int duration = 1800;
        scaleAnimation.setDuration(duration);
        scaleAnimation.setRepeatCount(10);
        //透明度
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        alphaAnimation.setRepeatCount(10);
        //渐变缩放匹配同步
        scaleSetAnimation.setDuration(duration);
        scaleSetAnimation.addAnimation(scaleAnimation);
        scaleSetAnimation.addAnimation(alphaAnimation);
        iconView.startAnimation(scaleSetAnimation);
    }

    /**
     * 显示脉冲式动画
     */
    public void showPulseAt(int offsetX, int offsetY) {
        // Negative offsets are raised to 0 so layoutAt pins the pulse to the edge instead of
        // centering it.
        if (offsetX < 0) {
            offsetX = 0;
        }
        if (offsetY < 0) {
            offsetY = 0;
        }
        layoutAt(offsetX, offsetY);
        playPulseAnimation();
    }


    private static final int ANIMATION_DURATION = 600;


}
