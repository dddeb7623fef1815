package com.ss.berris.event.points;

/**
 * The points the user now holds, for screens that show them. RewardItem2 is this event under its
 * other name: EventBus hands a posted RewardItem2 to subscribers of this type too.
 */
public interface PointsRefreshedEvent {

    /**
     * A total, meant to replace any shown count rather than be added to it.
     */
    int getPoints();
}
