/*
 * Keeps the styling state of a MaterialButton and builds its background drawable from it.
 * loadFromAttributes reads insets, corner radius, stroke and tints, then installs a background. On
 * API 21 and up, that background is a RippleBackground over an inset layer of fill and stroke
 * shapes plus a ripple mask. Below API 21, it is an inset layer of a tinted base shape and a
 * tinted ripple shape, and the border comes from drawBorder instead. Setters store the new value
 * and push it into whichever of these drawables already exist; before loadFromAttributes they only
 * store it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.support.design.R;
import android.support.design.button.MaterialButton;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;

/**
 * MaterialButton helper
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MaterialButtonHelper {

    /**
     * Added to every corner radius, so a cornerRadius of 0 still gives the shapes a radius
     * slightly above zero.
     */
    private static final float CORNER_EPSILON = 1.0E-5F;

    /**
     * Decided once when the class loads, and it selects between the two background builds for
     * every instance.
     */
    private static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private final MaterialButton button;

    /**
     * Insets are applied twice: added to the button padding, and used by createInsetDrawable to
     * shrink the background, keeping content and background aligned.
     */
    private int insetLeft;
    private int insetRight;
    private int insetTop;
    private int insetBottom;
    /**
     * Radius in pixels, without CORNER_EPSILON. The epsilon is added only when a radius is handed
     * to a shape.
     */
    private int cornerRadius;
    private int strokeWidth;

    @Nullable
    private PorterDuff.Mode tintMode;
    @Nullable
    private ColorStateList backgroundTint;
    @Nullable
    private ColorStateList strokeColor;
    @Nullable
    private ColorStateList rippleColor;
    @Nullable
    private GradientDrawable baseShape;
    @Nullable
    private Drawable tintedBaseShape;
    @Nullable
    private GradientDrawable rippleShape;
    @Nullable
    private Drawable tintedRippleShape;

    /**
     * Used only by drawBorder. Its width and color are kept in step by the stroke setters.
     */
    private final Paint strokePaint = new Paint(1);
    private final Rect strokeBounds = new Rect();
    private final RectF borderRect = new RectF();

    /**
     * API 21+ layers, kept so that tint, color and radius setters can change them in place. They
     * are null until createLollipopBackground runs.
     */
    @Nullable
    private GradientDrawable lollipopFillShape;
    @Nullable
    private GradientDrawable lollipopStrokeShape;
    @Nullable
    private GradientDrawable lollipopRippleShape;

    // Has set the background
    private boolean isBackgroundSet = false;
    private static final int INVALID_COLOR = -1;

    /* 构造方法 MaterialButton */
    public MaterialButtonHelper(MaterialButton button) {
        this.button = button;
    }

    public void loadFromAttributes(TypedArray attributes) {
        // 找 left inset
        this.insetLeft = attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetLeft, 0);
        //找 right inset
        this.insetRight = attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetRight, 0);
        //找 top inset
        this.insetTop = attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetTop, 0);
        //找 bottom inset
        this.insetBottom = attributes.getDimensionPixelOffset(R.styleable.MaterialButton_android_insetBottom, 0);
        // 初始化 corner radius
        this.cornerRadius = attributes.getDimensionPixelSize(R.styleable.MaterialButton_cornerRadius, 0);
        // 初始化 stroke width
        this.strokeWidth = attributes.getDimensionPixelSize(R.styleable.MaterialButton_strokeWidth, 0);
        // 初始化 background tint mode
        this.tintMode = TintModeHelper.parseTintMode(attributes.getInt(R.styleable.MaterialButton_backgroundTintMode, -1), PorterDuff.Mode.SRC_IN);
        // 初始化 backgroundTint(colors)
        this.backgroundTint = TypedArrayHelper.getColorStateList(this.button.getContext(), attributes, R.styleable.MaterialButton_backgroundTint);
        // 初始化 stroke color
        this.strokeColor = TypedArrayHelper.getColorStateList(this.button.getContext(), attributes, R.styleable.MaterialButton_strokeColor);
        // 初始化 ripple color
        this.rippleColor = TypedArrayHelper.getColorStateList(this.button.getContext(), attributes, R.styleable.MaterialButton_rippleColor);
        // 设置 paint style
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // 设置 paint width
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        // 设置 paint color
        this.strokePaint.setColor(this.strokeColor != null ? this.strokeColor.getColorForState(this.button.getDrawableState(), 0) : 0);

        // The padding is read before the background is installed and then reapplied with the
        // insets added. For example, start padding 16 with insetLeft 4 becomes 20. Note that the
        // start side gets insetLeft and the end side gets insetRight.
        int buttonStart = ViewCompat.getPaddingStart(this.button);
        int buttonTop = this.button.getPaddingTop();
        int buttonEnd = ViewCompat.getPaddingEnd(this.button);
        int buttonBottom = this.button.getPaddingBottom();
        // 设置背景
        this.button.setInternalBackground(IS_LOLLIPOP ? this.createLollipopBackground() : this.createLegacyBackground());
        ViewCompat.setPaddingRelative(this.button, buttonStart + this.insetLeft, buttonTop + this.insetTop, buttonEnd + this.insetRight, buttonBottom + this.insetBottom);
    }

    /**
     * The flag stays true once set; nothing here clears it.
     */
    public void applySupportBackgroundTint() {
        this.isBackgroundSet = true;
        // 应用背景 tint list
        this.button.setSupportBackgroundTintList(this.backgroundTint);
        // 应用背景 tint mode
        this.button.setSupportBackgroundTintMode(this.tintMode);
    }

    public boolean isBackgroundSet() {
        return this.isBackgroundSet;
    }

    /**
     * Draws nothing unless there is a canvas, a stroke color and a positive width. The stroke is
     * centred on the rectangle edge, so the rectangle is pulled in by half the width. Example:
     * bounds 0,0,100,40 with width 2, no insets and radius 8 give the rect 1,1,99,39 and radius 7.
     */
    public void drawBorder(@Nullable Canvas canvas) {
        if (canvas != null && this.strokeColor != null && this.strokeWidth > 0) {
            // 背景边界
            this.strokeBounds.set(this.button.getBackground().getBounds());
            // 边框矩形（内缩半个描边宽度和 inset）
            this.borderRect.set((float)this.strokeBounds.left + (float)this.strokeWidth / 2.0F + (float)this.insetLeft, (float)this.strokeBounds.top + (float)this.strokeWidth / 2.0F + (float)this.insetTop, (float)this.strokeBounds.right - (float)this.strokeWidth / 2.0F - (float)this.insetRight, (float)this.strokeBounds.bottom - (float)this.strokeWidth / 2.0F - (float)this.insetBottom);
            // 边角 半径
            float cornerRadius = (float)this.cornerRadius - (float)this.strokeWidth / 2.0F;
            // 画边框（canvas.drawRoundRect）
            canvas.drawRoundRect(this.borderRect, cornerRadius, cornerRadius, this.strokePaint);
        }
    }

    /**
     * The base shape gets one solid color, so the tint list decides its visible color.
     * DrawableCompat.wrap makes the tint work on pre-21 APIs. The ripple shape is tinted with
     * rippleColor and layered on top.
     */
    private Drawable createLegacyBackground() {
        this.baseShape = new GradientDrawable();
        // set 圆角半径
        this.baseShape.setCornerRadius(CORNER_EPSILON + (float)this.cornerRadius);
        // set 颜色
        this.baseShape.setColor(-1);
        this.tintedBaseShape = DrawableCompat.wrap(this.baseShape);
        DrawableCompat.setTintList(this.tintedBaseShape, this.backgroundTint);
        if (this.tintMode != null) {
            DrawableCompat.setTintMode(this.tintedBaseShape, this.tintMode);
        }

        this.rippleShape = new GradientDrawable();
        // set 圆角半径
        this.rippleShape.setCornerRadius(CORNER_EPSILON + (float)this.cornerRadius);
        this.rippleShape.setColor(-1);
        this.tintedRippleShape = DrawableCompat.wrap(this.rippleShape);
        DrawableCompat.setTintList(this.tintedRippleShape, this.rippleColor);
        // new LayerDrawable，并且用 InsetDrawable 封装
        return this.createInsetDrawable(new LayerDrawable(new Drawable[]{tintedBaseShape, tintedRippleShape}));
    }

    private InsetDrawable createInsetDrawable(Drawable drawable) {
        // InsetDrawable 为 Drawable 设置偏移量
        return new InsetDrawable(drawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
    }

    /**
     * Changes are detected by reference. Below API 21, the tint is applied only once the legacy
     * background exists; otherwise it waits for the next build.
     */
    public void setBackgroundTintList(@Nullable ColorStateList tintList) {
        if (this.backgroundTint != tintList) {
            this.backgroundTint = tintList;
            if (IS_LOLLIPOP) {
                this.updateLollipopTint();
            } else if (this.tintedBaseShape != null) {
                DrawableCompat.setTintList(this.tintedBaseShape, this.backgroundTint);
            }
        }
    }

    public ColorStateList getBackgroundTintList() {
        return this.backgroundTint;
    }

    /**
     * A null mode is stored, but below API 21 it is not pushed, so the drawable keeps its previous
     * mode.
     */
    public void setBackgroundTintMode(@Nullable PorterDuff.Mode mode) {
        if (this.tintMode != mode) {
            this.tintMode = mode;
            if (IS_LOLLIPOP) {
                this.updateLollipopTint();
            } else if (this.tintedBaseShape != null && this.tintMode != null) {
                DrawableCompat.setTintMode(this.tintedBaseShape, this.tintMode);
            }
        }
    }

    public PorterDuff.Mode getBackgroundTintMode() {
        return this.tintMode;
    }

    /**
     * Does nothing before the fill shape exists. createLollipopBackground calls it right after
     * creating the shape, which is how the stored tint reaches a new background.
     */
    private void updateLollipopTint() {
        if (this.lollipopFillShape != null) {
            DrawableCompat.setTintList(this.lollipopFillShape, this.backgroundTint);
            if (this.tintMode != null) {
                DrawableCompat.setTintMode(this.lollipopFillShape, this.tintMode);
            }
        }
    }

    /**
     * Every call creates new shapes from the stored fields and replaces the references. Anything
     * set directly on the old shapes and not kept in a field, such as a color from
     * setBackgroundColor, is not carried over. The stroke shape has a transparent fill, so only
     * its outline shows over the fill layer.
     */
    @TargetApi(21)
    private Drawable createLollipopBackground() {
        // 填充用 GradientDrawable
        this.lollipopFillShape = new GradientDrawable();
        // set 圆角半径
        this.lollipopFillShape.setCornerRadius(CORNER_EPSILON + (float)this.cornerRadius);
        // set 颜色
        this.lollipopFillShape.setColor(-1);
        this.updateLollipopTint();

        // 边框用
        this.lollipopStrokeShape = new GradientDrawable();
        // set 圆角半径
        this.lollipopStrokeShape.setCornerRadius(CORNER_EPSILON + (float)this.cornerRadius);
        // set 颜色
        this.lollipopStrokeShape.setColor(0);
        // set border
        this.lollipopStrokeShape.setStroke(this.strokeWidth, this.strokeColor);
        // new LayerDrawable，并且用 InsetDrawable 封装
        InsetDrawable insetDrawable = this.createInsetDrawable(new LayerDrawable(new Drawable[]{lollipopFillShape, lollipopStrokeShape}));
        // ripple 遮罩
        this.lollipopRippleShape = new GradientDrawable();
        // set 圆角半径
        this.lollipopRippleShape.setCornerRadius(CORNER_EPSILON + (float)this.cornerRadius);
        // set 颜色
        this.lollipopRippleShape.setColor(-1);
        // 新建 RippleBackground 并返回用作背景 Drawable
        return new RippleBackground(RippleColorHelper.convertToRippleColor(this.rippleColor), insetDrawable, this.lollipopRippleShape);
    }

    /**
     * Note the argument order: height first, then width. Example: width 100, height 40 and insets
     * 4,6,4,6 give mask bounds 4,6,96,34. This does nothing below API 21, because the mask is
     * never created there.
     */
    public void setInternalBounds(int selectedHeight, int selectedWidth) {
        if (this.lollipopRippleShape != null) {
            this.lollipopRippleShape.setBounds(this.insetLeft, this.insetTop, selectedWidth - this.insetRight, selectedHeight - this.insetBottom);
        }
    }

    /**
     * Sets the raw shape color; any tint list set on the shape still applies over it.
     */
    public void setBackgroundColor(int color) {
        if (IS_LOLLIPOP && this.lollipopFillShape != null) {
            this.lollipopFillShape.setColor(color);
        } else if (!IS_LOLLIPOP && this.baseShape != null) {
            this.baseShape.setColor(color);
        }
    }

    /**
     * On API 21+, the color goes straight to the current background if that background is a
     * RippleDrawable; at creation, createLollipopBackground passes it through RippleColorHelper
     * instead.
     */
    public void setRippleColor(@Nullable ColorStateList rippleColor) {
        if (this.rippleColor != rippleColor) {
            this.rippleColor = rippleColor;
            if (IS_LOLLIPOP && this.button.getBackground() instanceof RippleDrawable) {
                ((RippleDrawable)this.button.getBackground()).setColor(rippleColor);
            } else if (!IS_LOLLIPOP && this.tintedRippleShape != null) {
                DrawableCompat.setTintList(this.tintedRippleShape, rippleColor);
            }
        }
    }

    @Nullable
    public ColorStateList getRippleColor() {
        return this.rippleColor;
    }

    /**
     * The paint is recolored for the current drawable state, for drawBorder. The background is
     * refreshed because on API 21+ the stroke is baked into the stroke shape when it is built.
     */
    public void setStrokeColor(@Nullable ColorStateList color) {
        if (this.strokeColor != color) {
            this.strokeColor = color;
            this.strokePaint.setColor(color != null ? color.getColorForState(this.button.getDrawableState(), 0) : 0);
            this.refreshBackground();
        }
    }

    @Nullable
    public ColorStateList getStrokeColor() {
        return this.strokeColor;
    }

    public void setStrokeWidth(int strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            this.strokePaint.setStrokeWidth((float)strokeWidth);
            this.refreshBackground();
        }

    }

    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    /**
     * On API 21+ the background is rebuilt only if one was built before. Below API 21, invalidate
     * is enough, because the border is drawn by drawBorder.
     */
    private void refreshBackground() {
        if (IS_LOLLIPOP && this.lollipopStrokeShape != null) {
            this.button.setInternalBackground(this.createLollipopBackground());
        } else if (!IS_LOLLIPOP) {
            this.button.invalidate();
        }

    }

    /**
     * The radius is always stored, but the shapes change only when all shapes for the current API
     * path exist; otherwise the next build picks it up. On API level 21 exactly, the layers
     * reached through the button's current background are also updated.
     */
    public void setCornerRadius2(int radius) {
        if (this.cornerRadius != radius) {
            this.cornerRadius = radius;
            if (IS_LOLLIPOP && this.lollipopFillShape != null && this.lollipopStrokeShape != null && this.lollipopRippleShape != null) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    this.getRippleFillLayer().setCornerRadius((float)radius + CORNER_EPSILON);
                    this.getRippleStrokeLayer().setCornerRadius((float)radius + CORNER_EPSILON);
                }

                this.lollipopFillShape.setCornerRadius((float)radius + CORNER_EPSILON);
                this.lollipopStrokeShape.setCornerRadius((float)radius + CORNER_EPSILON);
                this.lollipopRippleShape.setCornerRadius((float)radius + CORNER_EPSILON);
            } else if (!IS_LOLLIPOP && this.baseShape != null && this.rippleShape != null) {
                this.baseShape.setCornerRadius((float)radius + CORNER_EPSILON);
                this.rippleShape.setCornerRadius((float)radius + CORNER_EPSILON);
                this.button.invalidate();
            }
        }

    }

    public int getCornerRadius() {
        return this.cornerRadius;
    }

    @Nullable
    private GradientDrawable getRippleStrokeLayer() {
        // Walks the structure built by createLollipopBackground: the ripple's layer 0 is the inset
        // drawable, which wraps the layer list whose layer 1 is the stroke shape. A background of
        // any other shape makes a cast throw ClassCastException.
        return IS_LOLLIPOP && this.button.getBackground() != null ? (GradientDrawable)((LayerDrawable)((InsetDrawable)((RippleDrawable)this.button.getBackground()).getDrawable(0)).getDrawable()).getDrawable(1) : null;
    }

    @Nullable
    private GradientDrawable getRippleFillLayer() {
        // Same walk as getRippleStrokeLayer, but it returns layer 0, the fill shape.
        return IS_LOLLIPOP && this.button.getBackground() != null ? (GradientDrawable)((LayerDrawable)((InsetDrawable)((RippleDrawable)this.button.getBackground()).getDrawable(0)).getDrawable()).getDrawable(0) : null;
    }
}
