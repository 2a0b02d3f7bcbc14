/*
 * An abstract AdapterView that remembers the measure specs of its most recent onMeasure call so
 * they can be read back later. It also refuses selection.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

@Deprecated
public abstract class MeasuredAdapterView extends AdapterView {
  private int measuredWidth;
  private int measuredHeight;

  public MeasuredAdapterView(Context context) {
    super(context);
  }

  public MeasuredAdapterView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MeasuredAdapterView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Any call to setSelection throws, whatever the position.
   */
  @Override public void setSelection(int position) {
    throw new UnsupportedOperationException("Not supported");
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // These hold the raw MeasureSpec values, with mode and size packed together, not measured
    // pixel sizes. They stay 0 until the first measure pass.
    this.measuredWidth = widthMeasureSpec;
    this.measuredHeight = heightMeasureSpec;
  }

  public int getWidthMeasureSpec() {
    return measuredWidth;
  }

  public int getHeightMeasureSpec() {
    return measuredHeight;
  }
}
