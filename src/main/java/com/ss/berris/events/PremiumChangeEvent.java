package com.ss.berris.events;

/**
 * Posted on the event bus when the user's premium state changes.
 */
public class PremiumChangeEvent {

    private final boolean premium;

    public PremiumChangeEvent(boolean premium) {
        this.premium = premium;
    }

    /**
     * The state after the change, not the one before it.
     */
    public boolean isPremium() {
        return premium;
    }
}
