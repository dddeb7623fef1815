/*
 * Stand-in for Spotlight of the Spotlight library (com.takusemba:spotlight, not served by the
 * registry). Written from the callers: a tutorial overlay over an activity that shows its targets
 * one after another, each as a hole opened in the dimmed window with its title and description; a
 * touch closes the current target and opens the next. The listener hears the start, and the end
 * once the last target is closed and the overlay has faded out.
 */
package com.takusemba.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.takusemba.spotlight.target.SimpleTarget;

public class Spotlight {

    private static final int DEFAULT_OVERLAY_COLOR = 0xCC000000;

    private final Activity activity;
    private int overlayColor = DEFAULT_OVERLAY_COLOR;
    private long duration = 1000L;
    private TimeInterpolator animation = new DecelerateInterpolator(2f);
    private SimpleTarget[] targets = new SimpleTarget[0];
    private boolean closedOnTouchedOutside = true;
    private OnSpotlightStateChangedListener listener;

    private SpotlightView view;
    private int current;
    private boolean animating;

    private Spotlight(Activity activity) {
        this.activity = activity;
    }

    public static Spotlight with(Activity activity) {
        return new Spotlight(activity);
    }

    public Spotlight setOverlayColor(@ColorRes int overlayColor) {
        this.overlayColor = ContextCompat.getColor(activity, overlayColor);
        return this;
    }

    public Spotlight setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Spotlight setAnimation(TimeInterpolator animation) {
        this.animation = animation;
        return this;
    }

    public Spotlight setTargets(SimpleTarget... targets) {
        this.targets = targets;
        return this;
    }

    /** When set, a touch anywhere on the overlay closes the current target. */
    public Spotlight setClosedOnTouchedOutside(boolean closedOnTouchedOutside) {
        this.closedOnTouchedOutside = closedOnTouchedOutside;
        return this;
    }

    public Spotlight setOnSpotlightStateListener(OnSpotlightStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    /** Lays the overlay over the activity's window and shows the first target. */
    public void start() {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        view = new SpotlightView(activity, overlayColor);
        view.setOnTouchedListener(new SpotlightView.OnTouchedListener() {
            @Override
            public void onTouched() {
                if (closedOnTouchedOutside) closeCurrentTarget();
            }
        });
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) listener.onStarted();
        current = 0;
        view.setAlpha(0f);
        animating = true;
        view.animate().alpha(1f).setDuration(duration).setInterpolator(animation).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
                showTarget();
            }
        }).start();
    }

    /** Closes the target shown now and opens the next one, or ends after the last one. */
    private void closeCurrentTarget() {
        if (animating || view == null) return;
        animateHole(1f, 0f, new Runnable() {
            @Override
            public void run() {
                current++;
                showTarget();
            }
        });
    }

    private void showTarget() {
        if (current >= targets.length) {
            finish();
            return;
        }
        view.showTarget(targets[current]);
        animateHole(0f, 1f, null);
    }

    private void animateHole(float from, float to, final Runnable then) {
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(animation);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setOpenness((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (then != null) then.run();
            }
        });
        animator.start();
    }

    private void finish() {
        animating = true;
        final SpotlightView overlay = view;
        overlay.animate().alpha(0f).setDuration(duration).setInterpolator(animation).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                ViewGroup parent = (ViewGroup) overlay.getParent();
                if (parent != null) parent.removeView(overlay);
                view = null;
                if (listener != null) listener.onEnded();
            }
        }).start();
    }
}
