package com.ss.common.media;

import android.content.Context;
import android.view.View;

/**
 * Creates, attaches and opens a media view, reporting each lifecycle step to the Listener.
 */
public interface ViewProvider {

    void setListener(Listener listener);

    View createView(Context context);

    void attachView(View container);

    void open(Context context, String trackUrl);

    void release();

    String getCategory();

    String getTitle();

    String getSource();

    String getUrl();

    /**
     * Each callback passes the provider that raised it, so one listener can serve several
     * providers.
     */
    interface Listener {

        void onCreated(ViewProvider view);

        void onOpened(ViewProvider view, String url);

        void onReleased(ViewProvider view);

    }

}
