package com.ss.common.media;

import android.content.Context;


/**
 * A rewarded ad: load reports to the listener, showIfLoaded shows a loaded ad and says whether it
 * did, and destroy releases it.
 */
public interface AdLoader {

    void destroy(Context context);

    boolean showIfLoaded();

    void load(Context context, String url, RewardedAdListener listener);

}
