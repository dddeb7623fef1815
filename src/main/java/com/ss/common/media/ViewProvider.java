package com.ss.common.media;

import android.content.Context;
import android.view.View;

/**
 * A native ad: opened with its ad id, it creates and fills its view, reporting the load, an error
 * and a click to the Listener.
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

        void onAdLoaded(ViewProvider view);

        void onError(ViewProvider view, String message);

        void onAdClicked(ViewProvider view);

    }

}
