/*
 * Keeps the user's instant runs and watched folders as JSON strings in one private
 * SharedPreferences file, each under its executable as key, so a second entity with the same
 * executable replaces the first. init must run before anything else; until then getAll returns an
 * empty list, and save, updateIndex and delete do nothing. getAll filters the stored entities by
 * type and orders them by index. equals and hashCode also go by executable alone.
 */
package indi.shinado.piping.pipes.impl.action.text;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An instant run the user picked: a pipe script (type TYPE_SCRIPT) or a folder to watch for new
 * files (type TYPE_FILE_WATCHER), stored by its executable.
 */
public class InstantEntity implements Serializable {

    public static final int TYPE_SCRIPT = 0;
    public static final int TYPE_FILE_WATCHER = 1;

    /**
     * Shared by all instances; set by init and null until then.
     */
    private static SharedPreferences prefs;

    public String executable;
    public String name;
    public String desc;
    public int type;
    /**
     * Order among entities of the same type; getAll sorts ascending by it, so stored indexes 2, 0,
     * 1 come back as 0, 1, 2.
     */
    public int index;

    public InstantEntity(String executable, String name, String desc, int type) {
        this.executable = executable;
        this.name = name;
        this.desc = desc;
        this.type = type;
    }

    public InstantEntity(String executable, String name, String category) {
        this(executable, name, category, TYPE_SCRIPT);
    }

    public static InstantEntity ofFileWatcher(String name, String path) {
        // The path serves both as the storage key and as the description.
        return new InstantEntity(path, name, path, TYPE_FILE_WATCHER);
    }

    static void init(Context context) {
        // The application context is used, so the preferences do not hold on to the caller's
        // context.
        prefs = context.getApplicationContext().getSharedPreferences("instant_runs", Context.MODE_PRIVATE);
    }

    /**
     * The stored entities of the type, by index.
     */
    static List<InstantEntity> getAll(int type) {
        List<InstantEntity> list = new ArrayList<>();
        if (prefs == null) return list;
        Gson gson = new Gson();
        // Every stored value is parsed, so both types share one file and are told apart only by
        // their type field.
        for (Object json : prefs.getAll().values()) {
            InstantEntity entity = gson.fromJson((String) json, InstantEntity.class);
            if (entity.type == type) list.add(entity);
        }
        Collections.sort(list, new Comparator<InstantEntity>() {
            @Override
            public int compare(InstantEntity a, InstantEntity b) {
                return Integer.compare(a.index, b.index);
            }
        });
        return list;
    }

    public void save() {
        if (prefs != null) prefs.edit().putString(executable, new Gson().toJson(this)).apply();
    }

    /**
     * Stores the entity's new index.
     */
    public void updateIndex() {
        // Only rewrites an entity that is already stored, so reordering never brings back one that
        // was deleted.
        if (prefs != null && prefs.contains(executable)) save();
    }

    public void delete() {
        if (prefs != null) prefs.edit().remove(executable).apply();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InstantEntity && executable.equals(((InstantEntity) o).executable);
    }

    @Override
    public int hashCode() {
        return executable.hashCode();
    }
}
