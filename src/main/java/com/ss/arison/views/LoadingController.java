/*
 * Shows and hides a loading panel whose label, boundary and progress line all take one color, set
 * at construction. Showing the panel starts the progress line animating towards 100.
 */
package com.ss.arison.views;

import android.support.annotation.ColorInt;
import android.view.View;
import android.widget.TextView;

import com.ss.arison.AppResources;
import com.ss.views.ProgressLineView;

import org.jetbrains.annotations.NotNull;

public final class LoadingController {
    private final View view;
    private final ProgressLineView progressView;
    private boolean loading;

    /**
     * The three child views are found by id once. Only the progress view is kept for later, while
     * the label and boundary are just colored.
     */
    public LoadingController(@NotNull View view, @ColorInt int color) {
        this.view = view;
        ((TextView) view.findViewById(AppResources.Id.text_loading)).setTextColor(color);
        ((BoundaryView) view.findViewById(AppResources.Id.boundary)).setBoundaryColor(color);

        View loadingProgress = view.findViewById(AppResources.Id.progress_loading);
        this.progressView = ((ProgressLineView) loadingProgress);
        progressView.setColor(color);
    }


    public void show() {
        loading = true;
        view.setVisibility(View.VISIBLE);
        ProgressLineView.animateTo$default(progressView, 100, null, 2, null);
    }

    /**
     * Only visibility and the flag change here, and the progress view is not touched.
     */
    public void hide() {
        loading = false;
        view.setVisibility(View.GONE);
    }
}
