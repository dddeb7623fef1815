package indi.shinado.piping.abstraction;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

/**
 * Opens the host's instant-run settings, with the theme's instant runs when it has some.
 */
public class InstantRunConfigHelper {

    public static void start(Activity activity, ArrayList<InstantEntity> instantRuns) {
        Bundle bundle = new Bundle();
        // With no instant runs, the intent gets no "instantRuns" extra rather than a null one.
        if (instantRuns != null) bundle.putSerializable("instantRuns", instantRuns);
        // Type 3 is the instant-run screen, opened with no page and no added flags.
        TerminalHelper.go(activity, null, 3, bundle, 0);
    }
}
