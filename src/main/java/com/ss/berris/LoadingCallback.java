/*
 * Callback that reports whether loading is under way and its outcome, with a message.
 */
package com.ss.berris;

public interface LoadingCallback {

    boolean isLoading();

    void onLoadResult(boolean success, String msg);
}
