/*
 * Overlay window container that implements Overlay on top of an inflated layout. The layout must
 * contain views with the ids bar, window_title_icon and window_title. Menu icons go into a
 * horizontal bar created on first use inside the bar view, and title methods fill in the existing
 * children. dismiss fades and shrinks the overlay, then removes it from its parent.
 */
package com.ss.arison.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.aris.open.console.impl.Overlay;
import com.ss.arison.AppResources;

public class OverlayRelativeLayout extends RelativeLayout implements Overlay {

    private LinearLayout menuBar;

    public OverlayRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private ImageView inflateMenuItem(){
        // Inflated with menuBar as parent for layout params but not attached; addMenu adds it.
        return (ImageView) LayoutInflater.from(getContext()).inflate(AppResources.Layout.layout_overlay_menu, menuBar, false);
    }

    @Override
    public void addMenu(int icon, int id, View.OnClickListener listener) {
        // The bar is created lazily on the first call. The bar view must be present, or the cast
        // result is null and addView throws.
        if(menuBar == null){
            menuBar = new LinearLayout(getContext(), null);
            menuBar.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup view = (ViewGroup) findViewById(AppResources.Id.bar);
            view.addView(menuBar);
        }

        ImageView imageView;
        // Items are keyed by their icon resource id stored as the tag. A second addMenu with the
        // same icon reuses that item and only replaces its click listener.
        View viewWithTag = menuBar.findViewWithTag(icon);
        if(viewWithTag != null){
            imageView = (ImageView) viewWithTag;
        }else{
            imageView = inflateMenuItem();
        }

        imageView.setImageResource(icon);
        imageView.setTag(icon);
        imageView.setOnClickListener(listener);
        // A reused item is already in menuBar; only a new one is added.
        if(viewWithTag == null) menuBar.addView(imageView);
    }

    @Override
    public void addTitleBar(int icon, String title) {
        ImageView imageView = (ImageView)findViewById(AppResources.Id.window_title_icon);
        imageView.setImageResource(icon);
        TextView textView = (TextView)findViewById(AppResources.Id.window_title);
        textView.setText(title);
    }

    @Override
    public void dismiss() {
        // Over 240 ms, alpha, scaleX and scaleY all go to 0.
        this.animate()
                .alpha(0)
                .scaleY(0)
                .scaleX(0)
                .setDuration(240)
                .setListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        // The parent is checked because the overlay may already have been detached
                        // when the animation ends.
                        ViewGroup parent = (ViewGroup) OverlayRelativeLayout.this.getParent();
                        if(parent != null){
                            parent.removeView(OverlayRelativeLayout.this);
                        }
                    }
                })
                .start();
    }
}
