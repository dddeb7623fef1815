/*
 * Draws a five-bar loading indicator. createBars makes five bars that start at scale 0.4 and
 * animate a keyframed value from 0.4 up to 1 and back over 1200 ms, each bar delayed 100 ms more
 * than the one before. onBoundsChange places the bars side by side across the content area.
 */
package com.ss.common.view.spin.indicator;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;

import com.ss.common.view.spin.animation.KeyframeAnimatorBuilder;
import com.ss.common.view.spin.drawable.AbstractBarItem;
import com.ss.common.view.spin.drawable.AbstractSpinIndicator;
import com.ss.common.view.spin.drawable.BarDrawable;

public class BarSpinIndicator extends AbstractSpinIndicator {

	@Override
	public BarDrawable[] createBars() {
		BarItem[] result = new BarItem[5];
		for (int i = 0; i < result.length; i++) {
			result[i] = new BarItem();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// On N and later the delays run 600, 700, 800, 900 and 1000 ms; below N they run
				// -1200, -1100, -1000, -900 and -800 ms.
				result[i].setAnimationDelay((i * 100) + 600);
			}else {
				result[i].setAnimationDelay((i * 100) - 1200);
			}
		}
		return result;

	}

	private class BarItem extends AbstractBarItem {

		BarItem() {
			setScale(0.4f);
		}

		@Override
		public ValueAnimator createAnimator() {
			// The same fractions serve as keyframe times and as easing. The value rises to 1 by
			// 20% of the cycle, falls back by 40%, and holds at 0.4 for the rest.
			float[] fractions = new float[]{0f, 0.2f, 0.4f, 1f};
			return new KeyframeAnimatorBuilder(this)
					.keyframes(fractions, new Float[]{0.4f, 1f, 0.4f, 0.4f})
					.duration(1200L)
					.easing(fractions)
					.build();
		}
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		Rect r = getContentBounds(bounds);
		int unitWidth = r.width() / getChildCount();

		// Integer math, with example width 100: unitWidth is 20, lineWidth is 100/5*3/5 = 12, and
		// each bar is inset by 20/5 = 4, so bar i spans 20i+4 to 20i+16.
		int lineWidth = r.width() / 5 * 3 / 5;
		for (int i = 0; i < getChildCount(); i++) {
			BarDrawable barDrawable = getChildAt(i);
			int left = r.left + unitWidth * i + (unitWidth / 5);
			barDrawable.setDrawBounds(left, r.top, left + lineWidth, r.bottom);
		}
	}

}
