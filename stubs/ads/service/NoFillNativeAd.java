package ads.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ss.common.media.ViewProvider;

/**
 * Stand-in for the ad network's native ad, which is not rebuilt here (manifest meta-data
 * AD_AGENT_NATIVE names it). No ad is ever filled: each ad it is opened for reports an error to
 * its listener, so the caller takes its no-ad branch.
 */
public class NoFillNativeAd implements ViewProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public void attachView(View container) {
    }

    @Override
    public void open(Context context, String adId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(NoFillNativeAd.this, "no fill");
            }
        });
    }

    @Override
    public void release() {
    }

    @Override
    public String getCategory() {
        return "";
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public String getUrl() {
        return "";
    }
}
