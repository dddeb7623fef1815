/*
 * Stores the folder's scripts in a private SharedPreferences file, each script as a key with its
 * position as an int value. init must run before getAll, add and remove, which read prefs without
 * a null check; update alone checks it.
 */
package indi.shinado.piping.pipes.impl.manage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The stored aliases of the folder: each script with its position.
 */
public class ScriptEntity {

    private static SharedPreferences prefs;

    static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("alias_scripts", Context.MODE_PRIVATE);
    }

    /**
     * The scripts in order of position.
     */
    static List<String> getAll() {
        final Map<String, ?> all = prefs.getAll();
        // Keys are sorted by their stored positions, so {a: 1, b: 0} gives [b, a].
        List<String> scripts = new ArrayList<>(all.keySet());
        Collections.sort(scripts, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare((Integer) all.get(a), (Integer) all.get(b));
            }
        });
        return scripts;
    }

    /**
     * Adds the script last; false when it is there already.
     */
    static boolean add(String script) {
        if (prefs.contains(script)) return false;
        // The new position is the number of entries already stored, so with three stored the new
        // script gets 3 and sorts last.
        prefs.edit().putInt(script, prefs.getAll().size()).apply();
        return true;
    }

    static boolean remove(String script) {
        if (!prefs.contains(script)) return false;
        prefs.edit().remove(script).apply();
        return true;
    }

    public static void update(String executable, int position) {
        // Only changes a script that is already stored and never adds one.
        if (prefs != null && prefs.contains(executable)) prefs.edit().putInt(executable, position).apply();
    }
}
