package com.ss.common.media;

import android.content.Context;


public interface VideoPlayer {

    /**
     * Shared holder for the state codes below.
     */
    PlayerState STATE = PlayerState.INSTANCE;

    void setCallback(Callback callback);

    void removeCallback(Callback callback);

    /**
     * Returns an int from adding the listener; what it identifies is left to the implementation.
     */
    int addListener(PlayerListener listener);

    void setSource(Context context, String url);

    boolean isPlaying();

    void stop();

    static final class PlayerState {

        static final PlayerState INSTANCE;

        public final int getFailed() {
            return FAILED;
        }

        public final int getCancelled() {
            return CANCELLED;
        }

        public final int getIdle() {
            return IDLE;
        }

        /**
         * Failure codes are negative, so any value below IDLE (0) marks a terminal error.
         */
        private static int FAILED = -1;
        private static int CANCELLED = -2;
        private static final int IDLE = 0;
        private static final int PREPARED = 1;
        private static final int PLAYING = 2;
        private static final int PAUSED = 3;

        private PlayerState() {
        }

        static {
            PlayerState instance = new PlayerState();
            INSTANCE = instance;
            // Reassigned in the static block to the same values as their initializers; both must
            // be kept in step if changed.
            FAILED = -1;
            CANCELLED = -2;
        }
    }


    public interface Callback {

        void onStateChanged(VideoPlayer player);

        void onError(String source);

    }

    public interface PlayerListener {

        void onPrepared(VideoPlayer player);

        void onStart();

        void onCompleted(VideoPlayer player);

    }

}
