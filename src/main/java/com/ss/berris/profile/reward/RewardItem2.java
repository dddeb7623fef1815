/*
 * Immutable reward value that holds a point count and a RewardType and exposes only the points.
 * The four-argument constructor acts as the default-argument entry point and forwards to the main
 * constructor.
 */
package com.ss.berris.profile.reward;

import com.ss.berris.event.points.PointsRefreshedEvent;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RewardItem2 implements PointsRefreshedEvent {
  private final int points;

  private final RewardType type;

  public enum RewardType {
    CONTRIBUTION,
    COLLECTION,
    MISSION
  }

  public RewardItem2(int points, RewardType type) {
    // A null type throws here, so the stored type is never null.
    Intrinsics.checkParameterIsNotNull(type, "type");
    this.points = points;
    this.type = type;
  }

  // the type falls back to MISSION when bit 2 of the mask is set
  public RewardItem2(int points, RewardType type, int mask, DefaultConstructorMarker marker) {
    this(points, (mask & 2) != 0 ? RewardType.MISSION : type);
  }

  public final int getPoints() {
    return this.points;
  }
}
