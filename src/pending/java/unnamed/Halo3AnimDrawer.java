/*
 * Adds a third pulsing ring over the two-ring effect, scaled from 0.6 to 0.7 and started later
 * than the previous ring. It follows the combo through onPhaseChange rather than the callback:
 * each start or repeat builds a new pulse, and the end cancels it. The ring bitmap is loaded after
 * both parent starts, using the shared size. Drawing calls the parent layer first, so this ring
 * lies above it and below the gift.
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

public class Halo3AnimDrawer extends Halo2AnimDrawer {
	protected Animation comboAnim3;
	protected Bitmap halo3Bitmap;
	float halo3PivotX = 0;// 放大层支点
	float halo3PivotY = 0;

	float scaleStartX2 = 0.6f;// 起始缩放值
	float scaleEndX2 = 0.7f;// 终止缩放值
	float scaleStartY2 = 0.6f;// 起始缩放值
	float scaleEndY2 = 0.7f;// 终止缩放值

	private ScaleAnimation zoomInAnim3;
	private ScaleAnimation zoomOutAnim3;
	private float sizeRatio3=1.5f;
	private float screenScale3=0;
	
	private boolean sizeComputed3=false;
	
	public Halo3AnimDrawer(){
		super();
		// Runs after the parent constructor set 1.2, so 1.5 is the ratio in effect.
		this.setSizeRatio(sizeRatio3);
	}
	
	@Override
	public void setSizeRatio(float ratio) {
		super.setSizeRatio(ratio);
	}

	@Override
	protected void startAnimation(long startTime, Bitmap bitmap,
			AnimationCallback callback) {
		// Passing this makes no difference, because the parent installs itself as the combo
		// callback anyway.
		super.startAnimation(startTime, bitmap,this);
		
		if(halo3Bitmap==null)
		{
			// size here is the largest gift side times 1.5; e.g. a 200x150 gift gives a 300x300
			// request, the same size the parent used for its ring.
			halo3Bitmap=loadBitmap(R.drawable.giftshow_holo4,(int)size, (int)size);
		}
		if(halo3Bitmap!=null)
		{
			halo3PivotX = halo3Bitmap.getWidth()/2;
			halo3PivotY = halo3Bitmap.getHeight()/2;
		}
		this.updateHalo3Scale();
	}

	private void updateHalo3Scale(){
		int screenw = this.giftView.getScreenWidth();
		if (screenw < 720) {
			screenScale3 = 0.8f;
		} else if (screenw < 1080) {
			screenScale3 = 1.0f;
		} else {
			screenScale3 = 1.8f;
		}
	}
	
	@Override
	protected void drawExtraLayer(Canvas canvas)
	{
		// Parent ring first, so this one is painted over it.
		super.drawExtraLayer(canvas);
		// Recomputed every frame without the parent's truncation, and only used to gate the
		// one-time pivot refresh.
		size = (giftBitmap.getWidth() < giftBitmap.getHeight()) ? giftBitmap
				.getHeight() : giftBitmap.getWidth();
		// 正方形背景
		size *= sizeRatio3; // 设置图片放大倍数
		if(screenScale3>0)
			size*=screenScale3;
		if(size>0 && !sizeComputed3)
		{
			if (halo3Bitmap != null && !halo3Bitmap.isRecycled())
			{
				halo3PivotX = halo3Bitmap.getWidth() / 2;
				halo3PivotY = halo3Bitmap.getHeight() / 2;
			}
			
			sizeComputed3=true;
		}
		
		// 最外层
		if (halo3Bitmap != null && !halo3Bitmap.isRecycled()) {
			Transformation rotateTrans = new Transformation();
			if (comboAnim3 != null)
				comboAnim3
						.getTransformation(
								AnimationUtils.currentAnimationTimeMillis(),
								rotateTrans);

			Matrix m = rotateTrans.getMatrix();
			m.preTranslate(-halo3PivotX, -halo3PivotY);// 支点
			m.postTranslate(giftView.getWidth() / 2, giftView.getHeight() / 2);
			canvas.drawBitmap(halo3Bitmap, m, new Paint());
		}
	}
	
	
	@Override
	protected void clearAnimations()
	{
		super.clearAnimations();

		GiftLog.logInfo( "Halo3AnimDrawer.cancleAnimationsAndClear()");
		
		if (comboAnim3 != null) {
			comboAnim3.cancel();
		}
		if (halo3Bitmap != null && !halo3Bitmap.isRecycled()) {
			halo3Bitmap.recycle();
			halo3Bitmap = null;
		}
	}

	private void startHalo3Animation() {
		// 快速缩放
		zoomInAnim3 = new ScaleAnimation(scaleStartX2, scaleEndX2, scaleStartY2,
				scaleEndY2, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		zoomInAnim3.setDuration(500);
		zoomInAnim3.setRepeatMode(Animation.REVERSE);
		// Offsets of 1300 and 400 ms here, against 1200 and 350 for the parent's ring.
		zoomInAnim3.setStartOffset(1300);
		zoomInAnim3.setInterpolator(new BounceInterpolator());
		zoomInAnim3.start();

		// 线性缩小
		zoomOutAnim3 = new ScaleAnimation(scaleEndX2, scaleStartX2, scaleEndY2,
				scaleStartY2, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
		zoomOutAnim3.setDuration(150);
		zoomOutAnim3.setStartOffset(400);
		zoomOutAnim3.setRepeatMode(Animation.REVERSE);
		zoomOutAnim3.setInterpolator(new LinearInterpolator());

		zoomOutAnim3.start();
		comboAnim3 = new SequentialAnimation().add(zoomInAnim3).add(
				zoomOutAnim3);
		comboAnim3.setRepeatCount(Animation.INFINITE);
		// Started fresh at each STATE_START and STATE_REPEAT.
		comboAnim3.start();
	}

	@Override
	protected void onPhaseChange(int phase) {
		if(phase==STATE_START) //开始一轮
		{
			this.startHalo3Animation();
		}
		else if(phase==STATE_REPEAT) //重复一轮
		{
			this.startHalo3Animation();
		}
		else if(phase==STATE_END) //所有轮结束
		{
			// At STATE_END the two parts and the sequence are all cancelled.
			if(zoomInAnim3!=null)
				zoomInAnim3.cancel();
			if(zoomOutAnim3!=null)
				zoomOutAnim3.cancel();
			if(comboAnim3!=null)
				comboAnim3.cancel();
		}
		
	}
}
