package com.ss.aris.open.pipes.entity;

import android.graphics.drawable.Drawable;

import com.ss.aris.open.pipes.BasePipe;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

/**
 * One thing the terminal can run: an item of a base pipe, named for display and search, with the
 * executable the base pipe runs it by. A chain links each pipe to the one before it.
 */
public class Pipe implements Comparable<Pipe> {

    /**
     * The pipe before this one in a chain; holds null when there is none.
     */
    public static class PreviousPipes {
        private final Pipe pipe;

        public PreviousPipes(Pipe pipe) {
            this.pipe = pipe;
        }

        public Pipe get() {
            return pipe;
        }
    }

    private int id;
    private String displayName;
    private String executable;
    private String searchableName;
    private int keyIndex;
    private boolean hasResult;
    private BasePipe basePipe;
    private Instruction instruction;
    private PreviousPipes previous = new PreviousPipes(null);
    /** What a tap on the pipe's notification opens: a PendingIntent or a Runnable. */
    public Object pendingIntent;

    public Pipe(int id, String displayName) {
        // The display name doubles as the executable.
        this(id, displayName, displayName);
    }

    public Pipe(int id, String displayName, String executable) {
        this.id = id;
        this.executable = executable;
        setDisplayName(displayName);
    }

    /**
     * The copy refers to the same Instruction and previous link; hasResult starts false.
     */
    public Pipe(Pipe pipe) {
        this.id = pipe.id;
        this.displayName = pipe.displayName;
        this.executable = pipe.executable;
        this.searchableName = pipe.searchableName;
        this.keyIndex = pipe.keyIndex;
        this.basePipe = pipe.basePipe;
        this.instruction = pipe.instruction;
        this.previous = pipe.previous;
        this.pendingIntent = pipe.pendingIntent;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        // A null name is searched as the empty string.
        this.searchableName = displayName == null ? "" : displayName.toLowerCase();
    }

    /**
     * The lower-case name the typed text is matched against.
     */
    public String getSearchableName() {
        return searchableName;
    }

    public void setSearchableName(String searchableName) {
        this.searchableName = searchableName;
    }

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public BasePipe getBasePipe() {
        return basePipe;
    }

    public void setBasePipe(BasePipe basePipe) {
        this.basePipe = basePipe;
    }

    public Instruction getInstruction() {
        return instruction;
    }

    public void setInstruction(Instruction instruction) {
        this.instruction = instruction;
    }

    public PreviousPipes getPrevious() {
        return previous;
    }

    public void setPrevious(PreviousPipes previous) {
        // getPrevious never returns null; the start of a chain holds an empty link.
        this.previous = previous == null ? new PreviousPipes(null) : previous;
    }

    /**
     * Whether running the pipe put new results on show, which the next search mustn't replace.
     */
    public boolean hasResult() {
        return hasResult;
    }

    public void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
    }

    public Drawable getIconDrawable() {
        return basePipe == null ? null : basePipe.getIcon(this);
    }

    public void startExecution() {
        // Without a base pipe there is nothing to run, and the call does nothing.
        if (basePipe != null) startExecution(basePipe.getConsoleCallback());
    }

    public void startExecution(BasePipe.OutputCallback callback) {
        if (basePipe != null) basePipe.startExecution(this, callback);
    }

    /**
     * The instant-run entry that runs this pipe's script.
     */
    public InstantEntity toInstantRun() {
        // Same script as ScriptConvertor.getScript(id, executable): only this pipe, not the pipes
        // before it in a chain.
        return new InstantEntity(new com.ss.aris.open.pipes.pri.PRI("pipe").addId(id).addExecutable(executable).toString(), displayName, "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pipe)) return false;
        Pipe pipe = (Pipe) o;
        // Equal when id and executable match; name, key index and chain are ignored.
        return id == pipe.id && (executable == null ? pipe.executable == null : executable.equals(pipe.executable));
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals.
        return 31 * id + (executable == null ? 0 : executable.hashCode());
    }

    /**
     * Better matches (a lower key index) first, then by name.
     */
    @Override
    public int compareTo(Pipe o) {
        // Search results go into TreeSets, which drop a pipe that compares equal to one already
        // there, so ties are broken down to the id. Two pipes differing only in key index both
        // stay.
        if (keyIndex != o.keyIndex) return keyIndex < o.keyIndex ? -1 : 1;
        // String.valueOf turns a null name into "null", so a null never throws here.
        int c = String.valueOf(displayName).compareToIgnoreCase(String.valueOf(o.displayName));
        if (c != 0) return c;
        c = String.valueOf(executable).compareTo(String.valueOf(o.executable));
        if (c != 0) return c;
        return Integer.compare(id, o.id);
    }

    @Override
    public String toString() {
        return displayName;
    }
}
