/*
 * An image view that keeps its measured width and derives its height from a width-to-height ratio,
 * which defaults to 19:10.
 */
package galvinex.com.news.ads.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AspectRatioImageView extends AppCompatImageView {

  private int widthRatio = 19;
  private int heightRatio = 10;

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyAttributes(context, attrs, 0, 0);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(context, attrs, defStyleAttr, 0);
  }


  private void validateRatio(int ratio) {
    if (ratio <= 0) {
      throw new IllegalArgumentException("ratio > 0");
    }
  }

  private void applyAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    // Without attributes nothing is checked. Otherwise the current ratios are validated, and at
    // construction these are still the defaults.
    if (attrs == null) return;
    validateRatio(this.widthRatio);
    validateRatio(this.heightRatio);
  }

  public int getHeightRatio() {
    return this.heightRatio;
  }

  public int getWidthRatio() {
    return this.widthRatio;
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();
    // With the 19:10 default, a width of 380 gives 380 / 19 * 10 = 200, and a width of 100 gives
    // 52.63, which is rounded to 53.
    setMeasuredDimension(width, Math.round((float) width / widthRatio * heightRatio));
  }

  /**
   * A zero or negative ratio throws IllegalArgumentException and leaves the stored value
   * unchanged.
   */
  public void setHeightRatio(int ratio) {
    validateRatio(ratio);
    this.heightRatio = ratio;
  }

  public void setWidthRatio(int ratio) {
    validateRatio(ratio);
    this.widthRatio = ratio;
  }
}
