package com.ss.aris.open.pipes;

import android.content.Context;

import com.ss.aris.open.pipes.pri.PRI;
import com.ss.common.crypto.Crypto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Share links that carry a pipe script: the store page of this app with an install referrer
 * "encrypted=<script>", which the host decrypts and runs after the install.
 */
public class MarketingHelper {

    public interface OnTextCreatedListener {
        void onTextCreated(String text);
    }

    public static void appendPRIWithEncryption(Context context, PRI pri, boolean withAppName, OnTextCreatedListener listener) {
        String referrer = "encrypted=" + Crypto.encrypt(pri.toString());
        String link;
        try {
            // The referrer is URL-encoded so the '&' and '=' inside it stay one query value
            // instead of splitting the link's query.
            link = "https://play.google.com/store/apps/details?id=" + context.getPackageName()
                    + "&referrer=" + URLEncoder.encode(referrer, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        if (withAppName) {
            link = context.getApplicationInfo().loadLabel(context.getPackageManager()) + " " + link;
        }
        // The listener is called on the caller's thread, before this method returns.
        listener.onTextCreated(link);
    }

    /**
     * The script in the payload, or null when it can't be read.
     */
    public static String decrypt(String payload) {
        return Crypto.decrypt(payload);
    }
}
