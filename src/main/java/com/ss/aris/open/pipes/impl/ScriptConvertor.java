package com.ss.aris.open.pipes.impl;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

/**
 * Writes pipes as scripts. A chain is its scripts joined by PIPE; PRI values are URL-encoded, so
 * the separator never occurs inside one.
 */
public class ScriptConvertor {

    public static final String PIPE = ">";

    public static String getScript(int id, String executable) {
        return new PRI("pipe").addId(id).addExecutable(executable).toString();
    }

    /**
     * The script of the pipe, preceded by those of the pipes before it in its chain.
     */
    public static String getScript(Pipe pipe) {
        Pipe previous = pipe.getPrevious().get();
        String script = getScript(pipe.getId(), pipe.getExecutable());
        return previous == null ? script : getScript(previous) + PIPE + script;
    }
}
