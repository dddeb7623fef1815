package indi.shinado.piping.bridge;

import java.util.ArrayList;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

/**
 * A theme whose pipes offer instant runs.
 */
public interface IInstantRun {

    ArrayList<InstantEntity> getInstantRunnable();

    void updateInstantRuns();
}
