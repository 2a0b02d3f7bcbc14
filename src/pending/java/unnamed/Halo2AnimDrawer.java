/*
 * Adds one more pulsing ring, drawn between the holo2 layer and the gift. The drawer passes itself
 * as the combo callback, so each combo start or repeat calls onPhaseChange and then rebuilds its
 * own 0.7 to 0.8 pulse, and the combo end cancels that pulse. The caller's callback is not passed
 * on. The ring bitmap is sized from the inherited size after the parent start, and clearAnimations
 * also cancels the ring's pulse and recycles its bitmap after the parent's cleanup.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.privetix.ui.R;

public class Halo2AnimDrawer extends Halo1AnimDrawer implements AnimationCallback {
	protected Animation comboAnim2;
	/**
	 * A separate field from the inherited holo2Bitmap.
	 */
	protected Bitmap halo2Bitmap;
	float halo2PivotX = 0;// 放大层支点
	float halo2PivotY = 0;

	float scaleStartX = 0.7f;// 起始缩放值
	float scaleEndX = 0.8f;// 终止缩放值
	float scaleStartY = 0.7f;// 起始缩放值
	float scaleEndY = 0.8f;// 终止缩放值

	private ScaleAnimation zoomInAnim2;
	private ScaleAnimation zoomOutAnim2;
	/**
	 * Field initializers run after super(), so this value is set when the constructor body applies
	 * it.
	 */
	private float sizeRatio2=1.2f;
	private float screenScale2=0;
	
	private boolean sizeComputed2=false;
	
	public Halo2AnimDrawer(){
		super();
		// In this drawer the gift's sides are multiplied by 1.2 unless a subclass resets the
		// ratio.
		this.setSizeRatio(sizeRatio2);
	}
	
	@Override
	public void setSizeRatio(float ratio) {
		super.setSizeRatio(ratio);
	}

	@Override
	protected void startAnimation(long startTime, Bitmap bitmap,
			AnimationCallback callback) {
		super.startAnimation(startTime, bitmap,this);
		
		if(halo2Bitmap==null)
		{
			// At this point size is the largest gift side times the size ratio, without the screen
			// factor; e.g. 200x150 with 1.2 gives 240.
			halo2Bitmap=loadBitmap(R.drawable.giftshow_holo3,(int)size, (int)size);
		}
		if(halo2Bitmap!=null)
		{
			halo2PivotX = halo2Bitmap.getWidth()/2;
			halo2PivotY = halo2Bitmap.getHeight()/2;
		}
		this.updateHalo2Scale();
	}

	private void updateHalo2Scale(){
		// Same width tiers as the parent; the factor only enters the size computed while drawing.
		int screenw = this.giftView.getScreenWidth();
		if (screenw < 720) {
			screenScale2 = 0.8f;
		} else if (screenw < 1080) {
			screenScale2 = 1.0f;
		} else {
			screenScale2 = 1.8f;
		}
	}
	
	private void startHalo2Animation() {
		// 快速缩放
		zoomInAnim2 = new ScaleAnimation(scaleStartX, scaleEndX, scaleStartY,
				scaleEndY, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		zoomInAnim2.setDuration(500);
		zoomInAnim2.setRepeatMode(Animation.REVERSE);
		zoomInAnim2.setStartOffset(1200);
		zoomInAnim2.setInterpolator(new BounceInterpolator());
		// Both parts are started, then the sequence is started and repeated forever; it is rebuilt
		// at each combo start or repeat.
		zoomInAnim2.start();

		// 线性缩小
		zoomOutAnim2 = new ScaleAnimation(scaleEndX, scaleStartX, scaleEndY,
				scaleStartY, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		zoomOutAnim2.setDuration(150);
		zoomOutAnim2.setStartOffset(350);
		zoomOutAnim2.setRepeatMode(Animation.REVERSE);
		zoomOutAnim2.setInterpolator(new LinearInterpolator());

		zoomOutAnim2.start();
		comboAnim2 = new SequentialAnimation().add(zoomInAnim2).add(
				zoomOutAnim2);
		comboAnim2.setRepeatCount(Animation.INFINITE);
		comboAnim2.start();
	}
	
	@Override
	protected void drawExtraLayer(Canvas canvas)
	{
		super.drawExtraLayer(canvas);
		
		// giftBitmap needs no check here because the parent's drawFrame returns before calling
		// this hook when it is null.
		size = (giftBitmap.getWidth() < giftBitmap.getHeight()) ? giftBitmap
				.getHeight() : giftBitmap.getWidth();
		// 正方形背景
		size = (int) (size * sizeRatio2); // 设置图片放大倍数
		if(screenScale2>0)
			size = (int) (size * screenScale2);
		if(size>0 && !sizeComputed2)
		{
			if (halo2Bitmap != null && !halo2Bitmap.isRecycled())
			{
				halo2PivotX = halo2Bitmap.getWidth() / 2;
				halo2PivotY = halo2Bitmap.getHeight() / 2;
			}
			
			sizeComputed2=true;
		}
		
		// 最外层
		if (halo2Bitmap != null && !halo2Bitmap.isRecycled()) {
			Transformation rotateTrans = new Transformation();
			if (comboAnim2 != null)
				comboAnim2
						.getTransformation(
								AnimationUtils.currentAnimationTimeMillis(),
								rotateTrans);

			// Same centre-pivot placement as the parent's layers.
			Matrix m = rotateTrans.getMatrix();
			m.preTranslate(-halo2PivotX, -halo2PivotY);// 支点
			m.postTranslate(giftView.getWidth() / 2, giftView.getHeight() / 2);
			canvas.drawBitmap(halo2Bitmap, m, new Paint());
		}
	}
	
	@Override
	protected void clearAnimations()
	{
		super.clearAnimations();

		GiftLog.logInfo( "Halo2AnimDrawer.cancleAnimationsAndClear()");
		
		if (comboAnim2 != null) {
			comboAnim2.cancel();
		}
		if (halo2Bitmap != null && !halo2Bitmap.isRecycled()) {
			halo2Bitmap.recycle();
			halo2Bitmap = null;
		}
	}

	/**
	 * Phase codes passed to onPhaseChange.
	 */
	public static final int STATE_START=17;
	public static final int STATE_END=18;
	public static final int STATE_REPEAT=19;
	
	/**
	 * 子类覆盖这个函数来设定动画
	 * @param phase 动画状态：STATE_START=动画开始,STATE_REPEAT=动画重新开始,STATE_END=动画结束
	 */
	protected void onPhaseChange(int phase)
	{
	}
	
	@Override
	public void onComboStart() {
		// The subclass hook runs before this drawer's own pulse is rebuilt.
		this.onPhaseChange(STATE_START);
		startHalo2Animation();		
	}

	@Override
	public void onComboRepeat() {
		this.onPhaseChange(STATE_REPEAT);
		startHalo2Animation();
		
	}

	@Override
	public void onComboEnd() {
		// At the end all three parts of this drawer's pulse are cancelled.
		this.onPhaseChange(STATE_END);
		
		if(zoomInAnim2!=null)
			zoomInAnim2.cancel();
		if(zoomOutAnim2!=null)
			zoomOutAnim2.cancel();
		if(comboAnim2!=null)
			comboAnim2.cancel();
	}
}
