/*
 * Sends a POST with no body on a new thread and hands back the whole response text, or an error
 * message, on the main thread through OnSimpleStringResponse. Exactly one of the two callbacks
 * runs per call.
 */
package com.ss.aris.open.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public interface OnSimpleStringResponse {
        void failed(String message);

        void onResponse(String response);
    }

    /**
     * Posts to the URL on a worker thread and answers on the main thread.
     */
    public static void post(final String url, final OnSimpleStringResponse callback) {
        // The handler is bound to the main looper, so the callbacks reach the main thread
        // whichever thread calls post.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // Connecting and reading each give up after ten seconds, which surfaces as an
                    // exception below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // getInputStream throws for HTTP error statuses, so those also end in failed.
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                        response = out.toString("utf-8");
                    }
                } catch (Exception e) {
                    // String.valueOf keeps error non-null even when the exception has no message
                    // (it becomes "null"), so a failure never falls through to onResponse.
                    error = String.valueOf(e.getMessage());
                }
                final String r = response, f = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (f != null) callback.failed(f);
                        else callback.onResponse(r);
                    }
                });
            }
        }).start();
    }
}
