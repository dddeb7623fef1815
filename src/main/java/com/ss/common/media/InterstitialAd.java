package com.ss.common.media;

import android.content.Context;


/**
 * show returns SHOWN (0) or a negative failure code from RESULT.
 */
public interface InterstitialAd {

    /**
     * Shared holder for the result codes of show.
     */
    ShowResult RESULT = ShowResult.INSTANCE;

    void load(LoadCallback callback);

    void removeLoadCallback(LoadCallback callback);

    /**
     * Shows the loaded ad and returns one of the RESULT codes.
     */
    int show(ShowListener listener);

    void init(Context context, String adId);

    boolean isLoaded();

    void destroy();

    /**
     * A single instance reached through RESULT; the codes are read through getters because the
     * fields are private.
     */
    static final class ShowResult {

        static final ShowResult INSTANCE;

        public final int getFailed() {
            return FAILED;
        }

        public final int getNotReady() {
            return NOT_READY;
        }

        public final int getShown() {
            return SHOWN;
        }

        /**
         * Failure codes are negative, so any value below SHOWN (0) marks a terminal error.
         */
        private static int FAILED = -1;
        private static int NOT_READY = -2;
        private static final int SHOWN = 0;

        private ShowResult() {
        }

        static {
            // INSTANCE is created before FAILED and NOT_READY are reassigned, but the getters read
            // the fields at call time and see the final values.
            ShowResult instance = new ShowResult();
            INSTANCE = instance;
            // Reassigned in the static block to the same values as their initializers; both must
            // be kept in step if changed.
            FAILED = -1;
            NOT_READY = -2;
        }
    }


    public interface LoadCallback {

        void onLoaded(InterstitialAd ad);

        void onError(String source);

    }

    public interface ShowListener {

        void onClicked(InterstitialAd ad);

        void onClosed();

        void onShown(InterstitialAd ad);

    }

}
