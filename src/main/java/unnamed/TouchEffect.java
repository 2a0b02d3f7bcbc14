package unnamed;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸效果使用的接口
 */
public interface TouchEffect {
	/**
	 * 绘制效果的方法
	 */
	void draw(Canvas canvas);

	/**
	 * 触摸事件处理回调
	 */
	void onTouch(MotionEvent event);

	/**
	 * 设置绘制效果的尺寸
	 */
	void setSize(int width, int height, int paddingH, int paddingV);

	/**
	 * 设置绘制效果的模式
	 */
	void setMode(int mode);

	/**
	 * 设置点击监听器
	 */
	void setClickListener(View.OnClickListener onClickListener);
}
