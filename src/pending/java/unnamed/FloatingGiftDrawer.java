/*
 * Draws many small copies of the gift bitmap falling down the view. buildParticles lays out a grid
 * of columns and rows and gives each copy its own looping TranslateAnimation and a random scale.
 * drawFrame samples every animation at the current animation time and draws the bitmap through
 * that matrix. Building needs the view's size, so a start that arrives before onSizeChanged only
 * sets pendingStart, and the build runs once the size is known. clearAnimations cancels every
 * animation and drops the lists, after which drawFrame draws nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.privetix.ui.component.giftShow.GiftShowView;

import java.util.ArrayList;

/**
 * 漂浮礼物样式绘制者
 */
public class FloatingGiftDrawer extends BaseGiftDrawer
{
	protected Bitmap giftBitmap; // 礼物图片
	ArrayList<Animation> animations; // 动画对象
	/**
	 * One scale per animation, filled in the same order the animations are added, so drawFrame can
	 * pair animations.get(i) with scales[i].
	 */
	float[] scales;
	private Context context;

	@Override
	protected void startAnimation(long startTime, Bitmap bitmap,
			AnimationCallback callback) {
		this.giftBitmap = bitmap;
		if (bitmap != null) {
			// 前面的屏幕数据待定
			if (!screenReady) {
				// Deferred: onSizeChanged builds the particles once it sets screenReady.
				pendingStart = true;
			} else {
				buildParticles();
			}
		}
	}

	@Override
	public void startAnimation(GiftShowView view, long time,
			Bitmap giftBitmap, GiftShowParams params, AnimationCallback callback) {
		// buildParticles passes this context to DensityUtils.dpToPx, so it has to be stored before
		// delegating.
		context = view.getContext();
		super.startAnimation(view, time, giftBitmap, params, callback);
	}

	float frameWidth;
	float frameHeight;
	final float randomBase = 0.3f; // 缩放大小系数
	final float randomRange = 0.1f; // 缩放大小系数增长

	int rowCount = 1; // 行数
	long cycleDuration = 500; // 单轮下落大约时长（每行视觉效果时长）
	long stepDuration = 500; // 单轮单个图片下落大约时长
	int columnCount = 4; // 列数
	long totalDuration = 2000; // 单个图片的实际下落时长
	long delayRange = 500; // 单个图片下落总时长的偏差，保证下落的随机性
	float spacing = 30; // 间距
	float halfSpacing = 20; // spacing的一半

	boolean screenReady = false; // 用于标识屏幕长宽数据是否准备好
	boolean pendingStart = false; // 是否在等待显示动画数据
	private void buildParticles() {
		pendingStart = false;
		// Here frameLength is the view width and the local frameWidth the view height, while the
		// fields frameHeight and frameWidth hold the bitmap's width and height times 0.4.
		float frameLength = giftView.getWidth();
		float frameWidth = giftView.getHeight();

		this.frameHeight = giftBitmap.getWidth() * 0.4f; // 实际图片显示长宽
		this.frameWidth = giftBitmap.getHeight() * 0.4f;

		// Example: a 1080-wide view and a 200-wide bitmap give 1080 / 80 = 13.5, minus up to 2, so
		// 11 to 13 columns after truncation.
		this.columnCount = (int) (frameLength / frameHeight - Math.random() //自动计算列数，实际计算多个几个，要“超出边界”
				* 2);	
		GiftLog.logInfo("numReal = " + columnCount);
		if (columnCount == 0) {
			columnCount = 3; // 列数为0时取3
		}
				
		// One row per 150 dp of view height, with at least one row.
		rowCount = (int) (frameWidth / DensityUtils.dpToPx(context, 150));
		if(rowCount<=0)
			rowCount=1;
		this.spacing = frameLength / (float) (columnCount + 1); // 列间距
		this.halfSpacing = spacing / 2f;
		// cycleDuration therefore equals dpToPx(700) for any row count, and stepDuration splits
		// that cycle across the columns; e.g. 12 columns get a twelfth of it each.
		this.totalDuration = (long) rowCount * DensityUtils.dpToPx(context, 700); // 动画显示总时长
		cycleDuration = totalDuration / rowCount;
		
		delayRange = cycleDuration / 2;
		stepDuration = cycleDuration / columnCount;
		int total = rowCount * columnCount;
		animations = new ArrayList<Animation>();
		scales = new float[total];

		for (int j = 0; j < rowCount; j++) {
			for (int i = 0; i < columnCount; i++) {
				// x lies in the column's slot plus up to half a spacing of jitter. y starts one
				// scaled bitmap height above the top, so each copy enters from outside the view
				// and falls to the view's bottom edge.
				float x = spacing * i + halfSpacing * (float) Math.random();
				float y = -this.frameWidth;
				long duration = totalDuration - (int) (delayRange * Math.random());
				// Row j starts one cycle after row j-1, and within a row column i starts about one
				// step after column i-1, with up to one step of jitter either way.
				long delay = (long) (cycleDuration * j + i * stepDuration - stepDuration + stepDuration * 2 * Math.random());
				TranslateAnimation translate = new TranslateAnimation(
						TranslateAnimation.ABSOLUTE, x,
						TranslateAnimation.ABSOLUTE, x,
						TranslateAnimation.ABSOLUTE, y,
						TranslateAnimation.ABSOLUTE, frameWidth);
				translate.initialize((int) frameHeight, (int) this.frameWidth,
						(int) frameLength, (int) frameWidth);
				translate.setDuration(duration);
				translate.setStartOffset(delay);
				translate.setRepeatMode(Animation.RESTART);
				translate.setRepeatCount(Animation.INFINITE);
				translate.setInterpolator(new LinearInterpolator());
				translate.start();

				animations.add(translate);
				// 每个图片的缩放
				float scale = randomBase + randomRange * (float) Math.random(); // 缩放系数
				
				// Row-major index, matching the order of animations.add above.
				int index = i+j * columnCount;
				scales[index] = scale;
			}
		}
	}

	@Override
	protected void drawFrame(Canvas canvas) {
		if (giftBitmap == null || giftBitmap.isRecycled() || animations == null)
			return;

		long currentTime = AnimationUtils.currentAnimationTimeMillis();

		// 所有图片
		int size = animations.size();

		for (int i = 0; i < size; i++) {
			Animation animation = animations.get(i);
			Transformation t = new Transformation();
			animation.getTransformation(currentTime, t);

			Matrix m = t.getMatrix();
			// The random 0.3 to 0.4 scale is applied before the translation, so the shrunken image
			// is drawn at the animated position.
			m.preScale(scales[i], scales[i]);
			canvas.drawBitmap(giftBitmap, m, new Paint());
		}

	}

	@Override
	protected void clearAnimations() {
		pendingStart = false;
		if (giftBitmap != null) {
			// The gift bitmap is only dropped here, not recycled.
			giftBitmap = null;
		}

		if (animations != null) {
			int size = animations.size();
			for (int i = 0; i < size; i++) {
				Animation animation = animations.get(i);
				animation.cancel();
			}
			animations = null;
		}
		scales = null;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// screenReady is never reset, so later starts build the particles immediately.
		screenReady = true;
		if (pendingStart) {
			buildParticles();
		}

	}
}
