/*
 * Abstract launcher that shows each push notification as a feed card displayed inside the launcher
 * itself. displayNotification inflates the card, fills in the icon, title, body, large image and
 * the current time, and attaches a click handler that opens the notification's link. The card is
 * handed to displayView at wrap-content size together with a ScreenshotViewCallback.
 */
package com.ss.arison.tutorial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.arison.AppResources;

import indi.shinado.piping.abstraction.TerminalHelper;
import indi.shinado.piping.bridge.IPushNotification;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class TakingScreenshotLauncher extends BaseFeedAdLauncher implements IPushNotification {


    /**
     * Static accessor for the launcher's that field, used by the anonymous click listener to reach
     * the activity.
     */
    @SuppressWarnings("WeakerAccess")
    public static final Activity getActivity(TakingScreenshotLauncher launcher) {
        return launcher.that;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onTutorialFinished() {
        super.onTutorialFinished();
    }

    @Override
    public void displayNotification(String title, String body, final String link, final int linkType, Bitmap bitmap) {
        // The time shown is the device's local time at the moment the card is built, formatted
        // HH:mm:ss.
        View view = LayoutInflater.from(that).inflate(AppResources.Layout.layout_notification_feed, null, false);

        ((ImageView) view.findViewById(AppResources.Id.feed_icon)).setImageResource(AppResources.Drawable.ic_launcher);
        ((TextView) view.findViewById(AppResources.Id.feed_title)).setText(title);
        ((TextView) view.findViewById(AppResources.Id.feed_content_content)).setText(body);
        ((ImageView) view.findViewById(AppResources.Id.feed_large_image)).setImageBitmap(bitmap);

        ((TextView) view.findViewById(AppResources.Id.feed_time)).setText(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // linkType 0 fires an ACTION_VIEW intent on the parsed link; any other value goes
                // through TerminalHelper.goBrowse.
                if (linkType == 0) {
                    TakingScreenshotLauncher.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } else {
                    TerminalHelper.goBrowse(TakingScreenshotLauncher.getActivity(TakingScreenshotLauncher.this), link);
                }
            }
        });

        this.displayView(view, null, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new ScreenshotViewCallback());
    }

}
