package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.TreeSet;

import com.ss.aris.open.pipes.entity.Instruction;

/**
 * An action that search never offers: it runs from the folder or from a script by its id.
 */
public abstract class GhostActionPipe extends SimpleActionPipe {

    public GhostActionPipe(int id) {
        super(id);
    }

    @Override
    public void search(String input, int dataVersion, Pipe previous, SearchResultCallback callback) {
        // Always answers with no pipes, but still calls back so the search completes; running goes
        // through SimpleActionPipe.
        callback.onSearchResult(new TreeSet<Pipe>(), new Instruction(input));
    }
}
