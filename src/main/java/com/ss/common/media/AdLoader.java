package com.ss.common.media;

import android.content.Context;


/**
 * init must run before isReady can report true and before load is called.
 */
public interface AdLoader {

    void init(Context context);

    boolean isReady();

    void load(Context context, String url, Controller controller);

}
