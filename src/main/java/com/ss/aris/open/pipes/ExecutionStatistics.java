package com.ss.aris.open.pipes;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Counts the pipes the user has run: every launch, and per pipe id.
 */
public class ExecutionStatistics {

    private static ExecutionStatistics instance;
    private final SharedPreferences prefs;

    private ExecutionStatistics(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("execution_statistics", Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context only opens the preferences file; later calls ignore their
     * argument.
     */
    public static synchronized ExecutionStatistics getInstance(Context context) {
        if (instance == null) instance = new ExecutionStatistics(context);
        return instance;
    }

    public void onExecuted(Pipe pipe) {
        String key = "id_" + pipe.getId();
        // The total and the per-pipe count are written in one edit.
        prefs.edit().putInt("launches", launches() + 1)
                .putInt(key, prefs.getInt(key, 0) + 1)
                .apply();
    }

    public int launches() {
        return prefs.getInt("launches", 0);
    }

    /**
     * How many different pipes have been run.
     */
    public int category() {
        int count = 0;
        for (String key : prefs.getAll().keySet()) {
            // Only per-pipe keys count; "launches" has no "id_" prefix.
            if (key.startsWith("id_")) count++;
        }
        return count;
    }

    /**
     * Experience: a point a launch and ten for each different pipe.
     */
    public int exp() {
        // Example: 25 launches over 3 different pipes gives 25 + 3 * 10 = 55.
        return launches() + category() * 10;
    }
}
