/*
 * Draws a layered gift effect centred in the view: a static background, a rotating layer, a
 * pulsing layer, an optional subclass layer and, on top, the gift bitmap. The gift grows, bounces
 * back and holds in a repeating combo. startAnimation sizes and loads the decoration bitmaps from
 * the gift's larger side, scales the combo to the screen width and starts the rotation. The
 * combo's listener restarts the pulse on each start or repeat, reports to the AnimationCallback
 * and cancels the other animations when it ends. drawFrame samples each animation at the current
 * animation time and turns each layer about its bitmap centre before moving it to the view centre.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.privetix.ui.R;

public class Halo1AnimDrawer extends BaseGiftDrawer {
	/**
	 * Repeating grow, bounce and hold scale for the gift bitmap; its listener drives the pulse and
	 * the callback.
	 */
	protected Animation comboAnim;
	/**
	 * Pulse of the holo2 layer, rebuilt at every combo start or repeat.
	 */
	protected Animation pulseAnim;
	/**
	 * Endless rotation of the holo1 layer.
	 */
	protected Animation rotateAnim;
	protected Bitmap giftBitmap;
	protected Bitmap holo1Bitmap;
	protected Bitmap holo2Bitmap;
	protected Bitmap bgBitmap;
	long animStartTime;
	private AnimationCallback callback;
	
	float giftPivotX = 0;// 礼物支点
	float giftPivotY = 0;
	
	float holo1PivotX = 0;// 方块层支点
	float holo1PivotY = 0;
	
	float holo2PivotX = 0;// 花瓣层支点
	float holo2PivotY = 0;
	
	float zoomInMinScale = 0.65f;// 花瓣层X缩放最小值
	float zoomInMaxScale = 0.85f;// 花瓣层X缩放最大值
	
	float zoomOutMinScale = 0.65f;// 花瓣层Y缩放最小值
	float zoomOutMaxScale = 0.85f;// 花瓣层Y缩放最大值
	
	private ScaleAnimation zoomInAnim;
	private ScaleAnimation zoomOutAnim;
	
	private float startScaleX = 1.0f;// 总体动画起始缩放
	private float endScaleX = 1.4f;// 总体动画终止缩放
	private float startScaleY = 1.0f;// 总体动画起始缩放
	private float endScaleY = 1.4f;// 总体动画终止缩放
	/**
	 * Unscaled copies fixed at construction, so updateScreenScale always multiplies from these and
	 * repeated starts never compound the screen factor.
	 */
	private final float baseStartScaleX = startScaleX;
	private final float baseEndScaleX = endScaleX;
	private final float baseStartScaleY = startScaleY;
	private final float baseEndScaleY = endScaleY;
	
	float defaultScale = 0.8f;// 动画不缩放的默认值，不用修改
	/**
	 * Largest gift side times sizeRatio; subclasses read it after startAnimation to size their own
	 * layers and also overwrite it while drawing.
	 */
	protected float size = 0;// 对齐大小，根据礼物动态计算值修改

	/**
	 * Subclass constructors replace this through setSizeRatio before any start.
	 */
	private float sizeRatio = 0.8f;// 缩放比例，人工手动设置，缺省是依赖子类覆盖
	private int rotationTurns = 100;// 旋转圈数

	private float holoScale = 0.9f;// 主背景和方块层相对礼物图片的缩放大小

	/**
	 * Once set, the pivot refresh in drawFrame does not run again.
	 */
	private boolean sizeComputed=false;//是否已经算过size
	public void setSizeRatio(float ratio){
		this.sizeRatio=ratio;
	}
	
	@Override
	protected void startAnimation(long startTime, Bitmap bitmap,
			AnimationCallback callback) {
		// With no gift bitmap nothing is started, so drawFrame keeps returning early.
		if (bitmap == null)
			return;

		this.giftBitmap = bitmap;
		this.callback=callback;

		float frameLength = giftBitmap.getWidth();
		float frameWidth = giftBitmap.getHeight();
		
		giftPivotX = frameLength / 2;
		giftPivotY = frameWidth/ 2;
		// Example: a 200x150 gift with ratio 0.8 gives size 160, so background and holo1 are
		// requested at 144x144 and holo2 at 160x160.
		size = (giftBitmap.getWidth() < giftBitmap.getHeight()) ? giftBitmap
				.getHeight() : giftBitmap.getWidth();
		// 正方形背景
		size *= sizeRatio; // 设置图片放大倍数
		

		try {
			// Each decoration is loaded only while its field is null, so loaded bitmaps are reused
			// across starts until clearAnimations recycles them.
			if (bgBitmap == null) {
				bgBitmap = loadBitmap(R.drawable.giftshow_bg,
						(int) (size * holoScale), (int) (size * holoScale));// 主背景
			}

			if (holo1Bitmap == null) {
				holo1Bitmap = loadBitmap(R.drawable.giftshow_holo1,
						(int) (size * holoScale), (int) (size * holoScale));// 方块
			}

			if (holo2Bitmap == null) {
				holo2Bitmap = loadBitmap(R.drawable.giftshow_holo2, (int) size,
						(int) size);// 花瓣
			}

			if (holo1Bitmap != null) {
				holo1PivotX = holo1Bitmap.getWidth() / 2;
				holo1PivotY = holo1Bitmap.getHeight() / 2;
			}

			if (holo2Bitmap != null) {
				holo2PivotX = holo2Bitmap.getWidth() / 2;
				holo2PivotY = holo2Bitmap.getHeight() / 2;
			}
		}catch (OutOfMemoryError e) {
			// On running out of memory the layers not yet loaded stay null; every draw step checks
			// for null, so the effect is shown without those layers.
			System.gc();// 手动回收
			e.printStackTrace();
		}

		animStartTime = AnimationUtils.currentAnimationTimeMillis();

		// Must run before the combo is built, because it sets the start and end scales from the
		// screen width; on a 1080-wide screen they become 1.8 and 2.52.
		updateScreenScale();
		
		// 总动画
		// 放大
        ScaleAnimation zoomInAnim2 = new ScaleAnimation(startScaleX, endScaleX, startScaleY, endScaleY,  Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        // The combo scales pivot at the origin, and drawFrame's translations turn that into
        // scaling about the gift centre; this first phase grows from the start to the end scale
        // over 1 s and is held by fillAfter.
        zoomInAnim2.setDuration(1000);
        zoomInAnim2.setFillAfter(true);
        zoomInAnim2.setRepeatMode(Animation.RESTART);
        zoomInAnim2.setRepeatCount(0);
        // 弹性缩回
        ScaleAnimation zoomOutAnim2 = new ScaleAnimation(endScaleX, startScaleX, endScaleY, startScaleY, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        // Then 1 s back to the start scale with a bounce.
        zoomOutAnim2.setDuration(1000);
        zoomOutAnim2.setFillAfter(false);
        zoomOutAnim2.setRepeatCount(0);
        zoomOutAnim2.setInterpolator(new BounceInterpolator());
        
        // A 1 s hold at the start scale closes each round.
        ScaleAnimation holdAnim = new ScaleAnimation(startScaleX, startScaleX, startScaleY, startScaleY,  Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        holdAnim.setDuration(1000);
        holdAnim.setRepeatCount(0);
        comboAnim = new SequentialAnimation().add(zoomInAnim2)
                .add(zoomOutAnim2).add(holdAnim);

		// The rotation starts here and runs independently of the combo.
		startRotation();

		// The listener uses the callback parameter; Halo2AnimDrawer passes itself here to react to
		// each phase.
		comboAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if(callback!=null)
					callback.onComboStart();
				// A fresh pulse replaces the previous one on every start and repeat, which keeps
				// it in step with the combo.
				startZoomAnimation();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if(callback!=null)
					callback.onComboRepeat();
				startZoomAnimation();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(callback!=null)
					callback.onComboEnd();
				// When the combo ends, the pulse parts and the rotation are stopped as well.
				if(zoomInAnim!=null)
					zoomInAnim.cancel();
				if(zoomOutAnim!=null)
					zoomOutAnim.cancel();
				if(rotateAnim!=null)
					rotateAnim.cancel();
				if(pulseAnim!=null)
					pulseAnim.cancel();
			}
		});
		comboAnim.setRepeatCount(Animation.INFINITE);
		comboAnim.start();
	}

	/**
	 * Both axes rise from 0.65 to 0.85 over 500 ms with a bounce after a 1100 ms offset, then fall
	 * back over 150 ms after a 250 ms offset.
	 */
	private void startZoomAnimation() {
		// 快速放大
		zoomInAnim = new ScaleAnimation(zoomInMinScale, zoomInMaxScale,
				zoomOutMinScale, zoomOutMaxScale, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		zoomInAnim.setDuration(500);
		zoomInAnim.setRepeatMode(Animation.REVERSE);
		zoomInAnim.setStartOffset(1100);// 子动画延迟时间，相对于动画开始
		zoomInAnim.setInterpolator(new BounceInterpolator());
		// 以动画开始为基准，延迟1100放大（放大时间500）

		// 线性缩小
		zoomOutAnim = new ScaleAnimation(zoomInMaxScale, zoomInMinScale,
				zoomOutMaxScale, zoomOutMinScale, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		zoomOutAnim.setDuration(150);
		zoomOutAnim.setStartOffset(250);
		zoomOutAnim.setRepeatMode(Animation.REVERSE);
		zoomOutAnim.setInterpolator(new LinearInterpolator());// 匀速
		// 以动画开始为基准，延迟250缩小（缩小时间150）

		pulseAnim = new SequentialAnimation().add(zoomInAnim).add(zoomOutAnim);

		pulseAnim.setRepeatCount(Animation.INFINITE);
		pulseAnim.start();
	}

	private void startRotation() {
		// Pivot type 0 is Animation.ABSOLUTE at 0,0; 100 turns over 100 x 2800 = 280000 ms gives
		// 2.8 s per turn, restarted forever.
		rotateAnim = new RotateAnimation(0, 360 * rotationTurns, 0, 0.0f, 0, 0.0f);
		rotateAnim.setDuration(rotationTurns * 2800);// 旋转1周2800毫秒
		rotateAnim.setRepeatMode(Animation.RESTART);
		rotateAnim.setInterpolator(new LinearInterpolator());// 匀速
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.start();
	}

	private float screenScale;

	/**
	 * Tiers by screen width: below 720 gives 0.8, 720 to 1079 gives 1.0, and 1080 or more gives
	 * 1.8; e.g. a width of 720 keeps the base scales 1.0 and 1.4.
	 */
	private void updateScreenScale() {
		int screenw = this.giftView.getScreenWidth();
		if (screenw < 720) {
			screenScale = 0.8f;
		} else if (screenw < 1080) {
			screenScale = 1.0f;
		} else {
			screenScale = 1.8f;
		}
		if (screenScale > 0) {
			this.startScaleX = baseStartScaleX * screenScale;
			this.startScaleY = baseStartScaleY * screenScale;
			this.endScaleY = baseEndScaleY * screenScale;
			this.endScaleX = baseEndScaleX * screenScale;
		}
	}

	@Override
	protected void clearAnimations() {
		GiftLog.logInfo( "Halo1AnimDrawer.cancleAnimationsAndClear()");

		if (pulseAnim != null) {
			pulseAnim.cancel();
		}

		if (rotateAnim != null) {
			rotateAnim.cancel();
		}

		if (comboAnim != null) {
			// The listener is removed first, so a cancel cannot reach onComboEnd or its cancel
			// chain through it.
			comboAnim.setAnimationListener(null);
			comboAnim.cancel();
		}

		if (holo2Bitmap != null && !holo2Bitmap.isRecycled()) {
			holo2Bitmap.recycle();
			holo2Bitmap = null;
		}

		if (holo1Bitmap != null && !holo1Bitmap.isRecycled()) {
			holo1Bitmap.recycle();
			holo1Bitmap = null;
		}

		// The gift bitmap is only dropped, not recycled.
		if (giftBitmap != null && !giftBitmap.isRecycled()) {
			giftBitmap = null;
		}

		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Layout changes are ignored, because every frame places the layers from the current view
		// size.
		return;
	}

	@Override
	protected void drawFrame(Canvas canvas) {
		if (giftView == null || giftBitmap == null)
			return;
		// Recomputed every frame with the screen factor, e.g. 200x150 with 0.8 and 1.8 gives 288;
		// here it only gates the one-time pivot refresh below.
		size = (giftBitmap.getWidth() < giftBitmap.getHeight()) ? giftBitmap
				.getHeight() : giftBitmap.getWidth();
		// 正方形背景
		size *= sizeRatio; // 设置图片放大倍数
		
		if (screenScale > 0.0)
			size *= screenScale;
			
		if (size > 0 && !sizeComputed){
			if (holo1Bitmap != null && !holo1Bitmap.isRecycled()) {
				holo1PivotX = holo1Bitmap.getWidth() / 2;
				holo1PivotY = holo1Bitmap.getHeight() / 2;
			}
			if (holo2Bitmap != null && !holo2Bitmap.isRecycled()) {
				holo2PivotX = holo2Bitmap.getWidth() / 2;
				holo2PivotY = holo2Bitmap.getHeight() / 2;
			}
			sizeComputed=true;
		}
		
		// 背景
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			// A centred rectangle of the bitmap's own size, e.g. a 144 px bitmap in a 1080x600
			// view spans 468 to 612 across and 228 to 372 down.
			Rect rs = new Rect((giftView.getWidth() - bgBitmap.getWidth()) / 2,
					(giftView.getHeight() - bgBitmap.getHeight()) / 2,
					(giftView.getWidth() + bgBitmap.getWidth()) / 2,
					(giftView.getHeight() + bgBitmap.getHeight()) / 2);
			canvas.drawBitmap(bgBitmap, null, rs, new Paint());
		}

		// 方块
		if (holo1Bitmap != null && !holo1Bitmap.isRecycled()) {
			Transformation rotateTrans = new Transformation();
			if (rotateAnim != null)
				rotateAnim.getTransformation(
						AnimationUtils.currentAnimationTimeMillis(), rotateTrans);

			Matrix m = rotateTrans.getMatrix();
			// Shifts the bitmap centre to the origin, where the animation turns it, and then to
			// the view centre; a 144 px holo1 in a 1080x600 view has its centre at 540,300.
			m.preTranslate(-holo1PivotX, -holo1PivotY);// 支点
			m.postTranslate(giftView.getWidth() / 2, giftView.getHeight() / 2);
			canvas.drawBitmap(holo1Bitmap, m, new Paint());
		}

		// 花瓣
		if (holo2Bitmap != null && !holo2Bitmap.isRecycled()) {
			Transformation rotateTrans = new Transformation();
			// Before the combo first starts, pulseAnim is null and the identity matrix draws this
			// layer unscaled.
			if (pulseAnim != null)
				pulseAnim.getTransformation(
						AnimationUtils.currentAnimationTimeMillis(), rotateTrans);

			Matrix m = rotateTrans.getMatrix();
			m.preTranslate(-holo2PivotX, -holo2PivotY);// 支点
			m.postTranslate(giftView.getWidth() / 2, giftView.getHeight() / 2);
			canvas.drawBitmap(holo2Bitmap, m, new Paint());
		}

		// Subclass layers go above the pulse layer and below the gift.
		drawExtraLayer(canvas);

		// 礼物
		if (giftBitmap != null && !giftBitmap.isRecycled()) {
			Transformation rotateTrans = new Transformation();
			// The gift is drawn last, scaled by the combo about its own centre.
			if (comboAnim != null)
				comboAnim.getTransformation(
						AnimationUtils.currentAnimationTimeMillis(), rotateTrans);

			Matrix m = rotateTrans.getMatrix();
			m.preTranslate(-giftPivotX, -giftPivotY);// 支点
			m.postTranslate(giftView.getWidth() / 2, giftView.getHeight() / 2);
			canvas.drawBitmap(giftBitmap, m, new Paint());

		}
	}

	// 子类在礼物图层下方绘制额外图层
	protected void drawExtraLayer(Canvas canvas) {
	}
}
