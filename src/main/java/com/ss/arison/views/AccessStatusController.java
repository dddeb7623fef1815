/*
 * Drives a status panel by writing a message into its text view, coloring that text and the
 * surrounding BoundaryView alike, and making the panel visible. Every show method ends in
 * showStatusAnimated, which either starts an endless blink on the text or clears any running
 * blink. Granting access shows a steady message in the configured text color, then hides the whole
 * panel 800 ms later.
 */
package com.ss.arison.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ss.arison.AppResources;

import indi.shinado.piping.config.InternalConfigs;

public class AccessStatusController {

    private View rootView;
    private TextView statusText;
    private BoundaryView boundary;
    private InternalConfigs configs;

    /**
     * Both child views are looked up once here by resource id, so rootView must already hold the
     * text and boundary views before this controller is built.
     */
    public AccessStatusController(Context context, View rootView){
        this.rootView = rootView;
        this.configs = new InternalConfigs(context);
        this.statusText = (TextView) rootView.findViewById(AppResources.Id.text);
        this.boundary = (BoundaryView) rootView.findViewById(AppResources.Id.boundary);
    }

    public void showConsoleLocked(){
        showStatus("CONSOLE LOCKED", Color.RED);
    }

    public void showStatus(String str, @ColorInt int color){
        showStatusAnimated(str, color, true);
    }

    public void showStatusAnimated(String str, @ColorInt int color, boolean animated){
        statusText.setText(str);
        statusText.setTextColor(color);

        // The text blinks from fully visible to invisible and back every 400 ms, without end,
        // until another status replaces it; a status without blinking stops it.
        if(animated){
            final Animation animation = new AlphaAnimation(1.0F, 0.0F);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setDuration(400);
            animation.setInterpolator(new AccelerateInterpolator(3.0F));
            statusText.startAnimation(animation);
        }else{
            statusText.clearAnimation();
        }

        // The boundary always takes the same color as the text, whichever show method led here.
        boundary.setBoundaryColor(color);
        rootView.setVisibility(View.VISIBLE);
    }

    public void showAccessGranted() {
        // Color.RED is passed as the default for the configured text color.
        showStatusAnimated("ACCESS GRANTED", configs.getTextColor(Color.RED), false);
        // The Handler is bound to the calling thread's looper, so this must run on a looper
        // thread, normally the UI thread. Nothing cancels the posted hide, so the panel goes away
        // 800 ms later even if another status was shown in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.setVisibility(View.GONE);
            }
        }, 800);
    }

    public void showAccessDenied() {
        showStatus("ACCESS DENIED", Color.RED);
    }
}
