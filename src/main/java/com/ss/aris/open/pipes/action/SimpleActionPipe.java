package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.TreeSet;

/**
 * A pipe that is a single action: typing its name offers it, running it does the action.
 */
public abstract class SimpleActionPipe extends BasePipe {

    public SimpleActionPipe(int id) {
        super(id);
    }

    protected abstract void doExecute(Pipe pipe, OutputCallback callback);

    /**
     * Whether the action's output may go on to the next pipe of a chain.
     */
    protected boolean asOutput() {
        return true;
    }

    /**
     * The action's pipe when the typed word is in its name, else null.
     */
    public Pipe search(Instruction instruction) {
        Pipe pipe = getDefaultPipe();
        int index = getKeyIndex(pipe, instruction.body);
        // A negative key index means the typed body is not in the name.
        if (index < 0) return null;
        // A copy, so the default pipe keeps its own key index and instruction.
        Pipe result = new Pipe(pipe);
        result.setKeyIndex(index);
        result.setInstruction(instruction);
        return result;
    }

    @Override
    public void search(String input, int dataVersion, Pipe previous, SearchResultCallback callback) {
        Instruction instruction = new Instruction(input);
        TreeSet<Pipe> results = new TreeSet<>();
        // Offered only at the start of a chain, or after another pipe when this one accepts input.
        if (previous == null || acceptsInput()) {
            Pipe result = search(instruction);
            if (result != null) {
                // A null previous becomes an empty link.
                result.setPrevious(new Pipe.PreviousPipes(previous));
                results.add(result);
            }
        }
        // Called even with no match, so the caller always gets an answer.
        callback.onSearchResult(results, instruction);
    }

    @Override
    protected void execute(Pipe pipe, OutputCallback callback) {
        doExecute(pipe, callback);
    }

    @Override
    public void getOutput(Pipe pipe, OutputCallback callback) {
        // When the output must not go on, the action does not run and the next pipe gets an empty
        // string.
        if (asOutput()) doExecute(pipe, callback);
        else callback.onOutput("");
    }
}
