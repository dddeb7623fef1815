package com.ss.aris.open.pipes.entity;

import com.ss.aris.open.pipes.impl.ScriptConvertor;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of pipe scripts as one text, one script a line, as pipes pass it to each other.
 */
public class PipeArray {

    public List<String> scripts = new ArrayList<>();

    public static PipeArray from(String text) {
        PipeArray array = new PipeArray();
        for (String line : text.split("\n")) {
            // Lines are trimmed and blank ones dropped, so "\r\n" endings and empty lines add
            // nothing.
            if (!line.trim().isEmpty()) array.scripts.add(line.trim());
        }
        return array;
    }

    public void add(Pipe pipe) {
        // A chained pipe adds its whole chain as one line.
        scripts.add(ScriptConvertor.getScript(pipe));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String script : scripts) {
            // No trailing newline; from() reads the text back into the same list when no script
            // holds a newline or edge spaces.
            if (builder.length() > 0) builder.append("\n");
            builder.append(script);
        }
        return builder.toString();
    }
}
