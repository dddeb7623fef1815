package com.ss.common.ui

import android.app.Activity
import android.view.WindowManager

/**
 * Lets the home screen show the wallpaper under translucent system bars.
 */
fun makeTransparent(activity: Activity) {
    // Flags are only added here; any flags already set stay as they are.
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            or WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER)
}
