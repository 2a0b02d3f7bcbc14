/*
 * Replaces a span of text with a badge: a rounded rectangle with a two-colour gradient, then an
 * inset rounded rectangle with a three-colour gradient that leaves a ring as the border, then an
 * icon and the span's characters. getSize stores badgeWidth in a field that draw reads, so draw
 * relies on getSize having run first, as text layout does for a ReplacementSpan.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import com.privetix.usercenter.R;

public class GradientTagSpan extends ReplacementSpan {
    private String text;
    private int cornerRadius;
    private int leftPadding;
    private int rightPadding;
    private int badgeHeight;
    private int verticalOffset;
    private int borderWidth;
    private int textColor;
    private int badgeWidth;
    private Float textSize;
    private Bitmap icon;


    public GradientTagSpan(Context context, int cornerRadius, int textColor, int textSize,
                           int leftPadding, int rightPadding, int badgeHeight, int verticalOffset, String text) {

        icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_quality_id_small);
        this.textColor = textColor;
        this.textSize = (float) DensityUtils.sp2px(context,textSize);
        this.cornerRadius = DensityUtils.dp2px(context,cornerRadius);
        this.leftPadding = DensityUtils.dp2px(context,leftPadding);
        this.rightPadding = DensityUtils.dp2px(context,rightPadding);
        this.text = text;
        this.borderWidth = DensityUtils.dp2px(context,1.0F);
        this.badgeHeight = DensityUtils.dp2px(context,badgeHeight);
        this.verticalOffset = DensityUtils.dp2px(context,verticalOffset);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top1 = top+borderWidth;
        // The inner rectangle is inset by borderWidth on every side, e.g. badgeWidth 100 and
        // borderWidth 3 put it from x+3 to x+97, so the outer gradient shows only as a ring.
        RectF rectF = new RectF(x, top1+verticalOffset, x+badgeWidth, verticalOffset+top1+badgeHeight);

        //原大小


        RectF rectFReverse = new RectF(x+borderWidth, top1+borderWidth+verticalOffset, x+badgeWidth-borderWidth, verticalOffset+top1-borderWidth+badgeHeight);
        //框大小


        Shader borderShader = new LinearGradient(x, 0, x+badgeWidth, 0,
                Color.parseColor("#FFA43F") , Color.parseColor("#FFC52A"), Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        paint.setShader(borderShader);
        canvas.drawRoundRect(rectF,cornerRadius,cornerRadius,paint);
        // The Paint is shared with the text layout, so it is reset after each use to keep the
        // shader out of the next drawing; text size and colour are therefore set again before the
        // text is drawn.
        paint.reset();


        Shader contactShader = new LinearGradient(x+borderWidth, 0, x+badgeWidth-borderWidth, 0,
                new int[]{Color.parseColor("#A543FF"), Color.parseColor("#FF45EB"), Color.parseColor("#FF6700")}, null, Shader.TileMode.CLAMP);
        paint.setColor(Color.parseColor("#FF6700"));
        paint.setAntiAlias(true);
        paint.setShader(contactShader);
        canvas.drawRoundRect(rectFReverse,cornerRadius,cornerRadius,paint);
        paint.reset();
        paint.setFilterBitmap(true);
        // The icon sits leftPadding in from the left and one border width inside the inner
        // rectangle's top.
        canvas.drawBitmap(icon,x+leftPadding,top1 + borderWidth*2+verticalOffset,paint);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        canvas.drawText(text,start,end,x+icon.getWidth()+leftPadding,y-borderWidth,paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        paint.setTextSize(textSize);
        // Width is the measured text plus both paddings plus the icon, e.g. 40 + 6 + 6 + 20 = 72
        // pixels; fm is left unchanged, so line height follows the surrounding text.
        badgeWidth = (int) paint.measureText(this.text);
        badgeWidth = badgeWidth+leftPadding+rightPadding+icon.getWidth();
        return badgeWidth;
    }

}
