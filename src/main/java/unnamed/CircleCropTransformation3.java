/*
 * Crops bitmaps to a circle for Glide and can outline the circle with a colored ring. The
 * constructor converts the border width from dp to pixels using the system display density and
 * builds the paints once. transform draws through a per-call copy of the fill paint, with the
 * source as its shader. Border width and color are part of the disk cache key, so crops with
 * different borders are cached apart.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import java.security.MessageDigest;

public class CircleCropTransformation3 extends BitmapTransformation {

	private int borderWidth = 0;
	private Paint strokePaint;
	private Paint fillPaint;
	private final String simpleName;
	private String borderColor;

	public CircleCropTransformation3(Context context, int borderWidth, String borderColor) {
		simpleName = getClass().getSimpleName();
		this.borderColor = borderColor;
		// Example: 2 dp at density 3.0 gives 6 pixels. The cast truncates, so 1 dp at density 1.5
		// gives 1.
		this.borderWidth = (int) (Resources.getSystem().getDisplayMetrics().density * borderWidth);
		initPaints();
	}
	
	private void initPaints() {
		// No stroke paint is built for a zero width, so borderColor is parsed only when a border
		// is drawn. Color.parseColor throws IllegalArgumentException for a color it cannot parse.
		if(borderWidth != 0&&strokePaint == null) {
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setStrokeWidth(borderWidth);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setColor(Color.parseColor(borderColor));
		}
		if(fillPaint == null){
			fillPaint = new Paint();
			fillPaint.setAntiAlias(true);
		}
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return circleCrop(pool, toTransform);
	}

	private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
		if (source == null) return null;

		// outWidth and outHeight are ignored. The shader has no matrix, so it is anchored at the
		// source origin: a 300x200 source keeps its top-left 200x200 region.
		int size = Math.min(source.getWidth(), source.getHeight());

		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(result);
		float r = size/2f;
		// Copying keeps the per-call shader out of the shared fillPaint.
		Paint paint = new Paint(fillPaint);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// The fill and the stroke share radius r minus borderWidth. Example: size 200 and border 6
		// give radius 94, and the stroke reaches 3 pixels either side of that circle.
		canvas.drawCircle(r, r, r-borderWidth, paint);
		if(borderWidth != 0){
			canvas.drawCircle(r, r, r-borderWidth, strokePaint);
		}
		return result;
	}

	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		// The cache key depends on the class name, borderWidth and borderColor.
		messageDigest.update((getClass().getName() + ":" + borderWidth + ":" + borderColor).getBytes());
	}
}
