package com.ss.common.media;

import android.content.Context;

import kotlin.Metadata;

/**
 * init must run before isReady can report true and before load is called.
 */
@Metadata
public interface AdLoader {

    void init(Context context);

    boolean isReady();

    void load(Context context, String url, Controller controller);

}
