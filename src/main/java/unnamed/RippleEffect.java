/*
 * Draws a circle filled with a radial gradient on a host view in response to touches. The
 * ObjectAnimator targets the property "radius", which it sets through setRadius; each call
 * rebuilds the shader and invalidates the view, and the host's drawing then calls draw. The host
 * must call setSize before touches arrive, pass each MotionEvent to onTouch and call draw with its
 * canvas. Clicks passed through setClickListener are delayed by the animation duration, so the
 * listener runs after the ripple has played.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.renbelia.android.core.job.func.FuncTrace;

/**
 * 水波纹动画效果
 */
public class RippleEffect implements TouchEffect {
	/**
	 * 触摸点是中心
	 */
	public static final int MODE_TOUCH = 0;
	/**
	 * view的中心
	 */
	public static final int MODE_CENTER = 1;
	/**
	 * 默认颜色
	 */
	private int color;
	/**
	 * 默认透明度
	 */
	private float alpha;
	/**
	 * 默认持续时间
	 */
	private int duration;
	/**
	 * 默认绘制模式
	 */
	private int mode;
	/**
	 * 触摸点横坐标
	 */
	private float touchX;
	/**
	 * 触摸点纵坐标
	 */
	private float touchY;

	/**
	 * 绘制用画笔
	 */
	private Paint paint;
	/**
	 * 半径
	 */
	private float radius;
	/**
	 * 最大半径
	 */
	private float maxRadius;
	/**
	 * 绘制渐变实例
	 */
	private RadialGradient gradient;
	/**
	 * 动画实例
	 */
	private ObjectAnimator animator;

	/**
	 * 用户使用的view实例
	 */
	private View view;
	/**
	 * 动画是否进行中
	 */
	private boolean animating = false;
	/**
	 * 宽度
	 */
	private float width;
	/**
	 * 高度
	 */
	private float height;
	/**
	 * 是否超过范围
	 */
	private boolean outOfBounds;
	/**
	 * 工作范围
	 */
	private Rect bounds;
	/**
	 * 是否启用水波纹效果
	 */
	private boolean rippleEnabled = true;

	/**
	 * 内部包装用的点击监听器
	 */
	interface RippleClickListener extends View.OnClickListener {
	}

	/**
	 * Defaults: 400 ms duration and white at 0.2 of its alpha at the gradient centre.
	 */
	public RippleEffect(View view) {
		this.view = view;
		duration = 400;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAlpha(100);
		setColorAndAlpha(Color.WHITE, 0.2f);
	}

	/**
	 * 设置颜色和透明度
	 */
	public void setColorAndAlpha(int color, float alpha) {
		this.color = color;
		this.alpha = alpha;
	}

	/**
	 * 设置持续时间
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * 设置使能
	 */
	public void setRippleEnabled(boolean enabled) {
		this.rippleEnabled = enabled;
	}

	@Override
	public void setClickListener(View.OnClickListener listener) {
		// The marker interface keeps an already wrapped listener from being wrapped again; a null
		// listener leaves the view's current listener in place.
		if (listener != null && !(listener instanceof RippleClickListener)) {
			view.setOnClickListener(new RippleClickListener() {
				@Override
				public void onClick(final View view) {
					RippleEffect.this.view.postDelayed(new Runnable() {
						@Override
						public void run() {
							long currentTimeMillis = System.currentTimeMillis();
							// The view that was clicked is passed through to the wrapped listener
							// after the delay.
							listener.onClick(view);
							FuncTrace.dispatch(currentTimeMillis, "method-execution",
									"void com.privetix.ui.animation.effect.RippleEffect$1$1.run()", null, this, this,
									"RippleEffect$1$1.java:77",
									"execution(void com.privetix.ui.animation.effect.RippleEffect$1$1.run())", "run", null);
						}
					}, duration);
				}
			});
		}
	}

	@Override
	public void setSize(int width, int height, int paddingH, int paddingV) {
		// maxRadius is the view's diagonal, for example 300x400 gives 500.
		double temp = Math.sqrt(width * width + height * height);
		maxRadius = (float) temp;
		this.width = width;
		this.height = height;
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public void onTouch(MotionEvent motionEvent) {

		if (view.isEnabled()) {
			if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN && rippleEnabled) {
				// Bounds are in parent coordinates, so the MOVE check below adds the view's left
				// and top to each local touch point.
				bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(),view.getBottom());
				outOfBounds = false;
				touchX = motionEvent.getX();
				touchY = motionEvent.getY();
				// The press ripple grows from 0 to height/1.1, for example 100 for a 110 px tall
				// view.
				animator = ObjectAnimator.ofFloat(this, "radius", 0, (int)(height / 1.1));
				animator.setDuration(duration);
				animator.setInterpolator(new AccelerateDecelerateInterpolator());
				animator.start();
			} else if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE && rippleEnabled) {
				touchX = motionEvent.getX();
				touchY = motionEvent.getY();
				outOfBounds = !bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
				// Leaving the bounds hides the circle at once; coming back snaps it to the full
				// press radius without animating.
				if (outOfBounds) {
					setRadius(0);
				} else {
					setRadius((int)(height / 1.1));
				}
			} else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP && !outOfBounds) {
				touchX = motionEvent.getX();
				touchY = motionEvent.getY();
				double temp = Math.sqrt(touchX * touchX + touchY * touchY);
				float endRadius;
				if (mode == MODE_CENTER) {
					endRadius = width / 2;
				} else {
					// Touch mode always uses at least the diagonal: a touch at (30,40) is 50 from
					// the origin, less than a diagonal of 500, so 500 is used.
					endRadius = (float) temp < maxRadius ? maxRadius : (float) temp;
				}
				if (animator != null) {
					animator.cancel();
				}
				// The release animation starts from 10 dp, and its listener clears the circle on
				// both end and cancel.
				animator = ObjectAnimator.ofFloat(this, "radius", dpToPx(view.getContext(), 10), endRadius);
				animator.setDuration(duration);
				animator.setInterpolator(new AccelerateDecelerateInterpolator());
				animator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						animating = true;
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						animating = false;
						setRadius(0);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						animating = false;
						setRadius(0);
					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				});
				// The animator is built even when ripples are disabled, but it starts only when
				// they are enabled; onActionUp runs either way.
				if (rippleEnabled) {
					animator.start();
				}
				onActionUp(motionEvent);
			}

			if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP || motionEvent.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				// duration + 50 ms after lift or cancel, any running animation is stopped and the
				// radius set to 0, so no circle stays drawn.
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						long currentTimeMillis = System.currentTimeMillis();
						if (animating) {
							animator.cancel();
						}
						animating = false;
						setRadius(0);
						FuncTrace.dispatch(currentTimeMillis, "method-execution",
								"void com.privetix.ui.animation.effect.RippleEffect$3.run()", null, this, this,
								"RippleEffect$3.java:182",
								"execution(void com.privetix.ui.animation.effect.RippleEffect$3.run())", "run", null);
					}
				}, duration + 50);
			}
		}
	}

	/**
	 * 抬起回调方法
	 */
	public void onActionUp(MotionEvent motionEvent){

	}

	/**
	 * 混合透明度和颜色
	 */
	public int withAlpha(int color, float alpha) {
		int baseAlpha = Color.alpha(color);
		// The colour's own alpha is scaled: white (alpha 255) at 0.2 gives round(51) = 51.
		int alphaValue = Math.round(baseAlpha * alpha);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(alphaValue, red, green, blue);
	}

	/**
	 * 设置半径
	 */
	public void setRadius(float radius) {
		this.radius = radius;
		// A radius of 0 or less keeps the old shader; the circle drawn at that radius has no area,
		// so it still disappears.
		if (this.radius > 0) {
			if (mode == MODE_CENTER) {
				// The centre uses the alpha-reduced colour and the edge the full colour, and
				// MIRROR repeats the gradient beyond the radius.
				gradient = new RadialGradient(width / 2, height / 2, this.radius, withAlpha(color, alpha), color, Shader.TileMode.MIRROR);
				paint.setShader(gradient);
			} else {
				gradient = new RadialGradient(touchX, touchY, this.radius, withAlpha(color, alpha), color, Shader.TileMode.MIRROR);
				paint.setShader(gradient);
			}
		}
		view.invalidate();
	}

	/**
	 * 绘制方法
	 */
	@Override
	public void draw(Canvas canvas) {
		// Skips drawing in layout editor previews.
		if (!view.isInEditMode()) {
			if (mode == MODE_CENTER) {
				canvas.drawCircle(width / 2, height / 2, radius, paint);
			} else {
				canvas.drawCircle(touchX, touchY, radius, paint);
			}
		}
	}

	private int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 28.
		return (int) (dp * scale + 0.5f);
	}
}
