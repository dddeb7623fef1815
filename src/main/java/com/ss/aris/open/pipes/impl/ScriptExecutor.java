/*
 * Builds chains of pipes from script text and runs them, sending output to a callback. Plain
 * scripts are split on ScriptConvertor.PIPE, each segment is resolved through the manager, and
 * each resolved pipe gets the one before it as its previous; the last pipe is the one started.
 * executeDisplay does something different: it finds "${...}" placeholders in free text, splits
 * each placeholder on '>' into pipe names, runs that chain, and puts its output where the
 * placeholder was. Placeholders share one Matcher and one StringBuffer and are handled strictly in
 * order, because the next one is only started from inside the previous chain's output callback.
 */
package com.ss.aris.open.pipes.impl;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.IPipeManager;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScriptExecutor {

    /**
     * Handles the placeholder at the matcher's current match, then goes on to the next match or,
     * after the last one, delivers the finished text through callback.
     */
    private static void constructDisplay(final IPipeManager manager, final Matcher matcher, final StringBuffer buffer, final BasePipe.OutputCallback callback) {
        // Group 1 is the text between "${" and "}", for example "a>b" for "${a>b}".
        String script = matcher.group(1);
        String[] pipes;
        if (script.contains(">")) {
            pipes = script.split(">");
        } else {
            pipes = new String[]{script};
        }

        Pipe cp = null;
        // Walks from the last segment to the first, so cp ends up as the last segment that
        // resolves; for "a>b" cp is b, and b gets the lookup of a as its previous.
        for (int i = pipes.length - 1; i >= 0; i--) {
            Pipe pp = getPipeByName(manager, pipes, i);
            if (pp != null) {
                if (cp == null) {
                    cp = pp;
                }
                // At i = 0 this asks for index -1, which getPipeByName answers with null, so the
                // first segment gets no previous.
                Pipe pep = getPipeByName(manager, pipes, i - 1);
                if (pep != null) pp.setPrevious(new Pipe.PreviousPipes(pep));
            }
        }

        if (cp != null) {
            // When the caller's callback is a DisplayOutputCallback, the wrapper is one too, which
            // keeps that type for the pipe; the two bodies behave the same.
            cp.startExecution(callback instanceof BasePipe.DisplayOutputCallback ? new BasePipe.DisplayOutputCallback() {

                @Override
                public void onOutput(String output) {

                    try {
                        // The output is quoted, so '$' and '\' in it stand for themselves and not
                        // for group references.
                        matcher.appendReplacement(buffer, Matcher.quoteReplacement(output));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onOutput(e.getMessage());
                    }

                    // The recursion sits inside onOutput, so the next placeholder is not touched
                    // until this chain's output has been appended; Matcher needs appendReplacement
                    // calls in match order.
                    if (matcher.find()) {
                        constructDisplay(manager, matcher, buffer, callback);
                    } else {
                        matcher.appendTail(buffer);

                        callback.onOutput(buffer.toString());
                    }
                }

            } : new BasePipe.OutputCallback() {
                @Override
                public void onOutput(String output) {
                    try {
                        matcher.appendReplacement(buffer, Matcher.quoteReplacement(output));
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onOutput(e.getMessage());
                    }

                    if (matcher.find()) {
                        constructDisplay(manager, matcher, buffer, callback);
                    } else {
                        matcher.appendTail(buffer);

                        callback.onOutput(buffer.toString());
                    }

                }
            });

        } else {
            // If no segment resolves, the placeholder becomes a message built from the last
            // segment, for example "${foo}" turns into "{Unable to find foo}", and processing
            // continues with the next match.
            try {
                matcher.appendReplacement(buffer, Matcher.quoteReplacement("{Unable to find " + pipes[pipes.length - 1] + "}"));
            } catch (Exception e) {
                e.printStackTrace();
                callback.onOutput(e.getMessage());
            }
            if (matcher.find()) {
                constructDisplay(manager, matcher, buffer, callback);
            } else {
                matcher.appendTail(buffer);

                callback.onOutput(buffer.toString());
            }
        }
    }

    /**
     * True when the text holds at least one "${...}", including an empty "${}"; the non-greedy
     * group stops at the first '}'.
     */
    public static boolean containsPipe(String script) {
        Pattern pa = Pattern.compile("\\$\\{(.*?)\\}");
        return pa.matcher(script).find();
    }

    /**
     * True when any segment parses as a PRI whose id equals pipeId; segments that do not parse are
     * skipped.
     */
    public static boolean containsPipe(String script, int pipeId) {
        String[] pipes;
        if (script.contains(ScriptConvertor.PIPE)) {
            pipes = script.split(ScriptConvertor.PIPE);
        } else {
            pipes = new String[]{script};
        }

        for (String eachScript : pipes) {
            PRI pri = PRI.parse(eachScript);

            if (pri != null && pri.getId() == pipeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the text has a placeholder, only the first one decides: it must equal the pipe's display
     * name with every '$' removed. Without a placeholder, the PRI ids of the segments are compared
     * with the pipe's id.
     */
    public static boolean containsPipe(String script, Pipe pipe) {
        Pattern pa = Pattern.compile("\\$\\{(.*?)\\}");
        Matcher matcher = pa.matcher(script);
        if (matcher.find()) {
            String g = matcher.group(1);
            String dn = pipe.getDisplayName().replace("$", "");
            if (g != null && g.equals(dn)) {
                return true;
            }
            return false;
        }

        String[] pipes = script.split(ScriptConvertor.PIPE);

        for (String eachScript : pipes) {
            PRI pri = PRI.parse(eachScript);

            if (pri != null && pri.getId() == pipe.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves only a single-segment script; for a script holding the separator it returns null
     * without asking the manager.
     */
    public static Pipe convert(IPipeManager manager, String script) {
        if (!script.contains(ScriptConvertor.PIPE)) {
            return manager.getPipeByScript(script);
        }
        return null;
    }

    /**
     * Returns whether expr has a placeholder; the filled-in text reaches callback later through
     * constructDisplay. With no placeholder, callback is not called at all.
     */
    public static boolean executeDisplay(final IPipeManager manager, final String expr, final BasePipe.OutputCallback callback) {
        if (manager == null) {
            callback.onOutput("Error: Failed to load pipe manager. ");
            return false;
        }

        Pattern p = Pattern.compile("\\$\\{(.*?)\\}");

        final Matcher matcher = p.matcher(expr);
        final StringBuffer buffer = new StringBuffer();
        boolean hit = false;
        if (matcher.find()) {
            hit = true;

            constructDisplay(manager, matcher, buffer, callback);

        }

        return hit;
    }

    /**
     * Puts the previous pipe's script in front of script, so that pipe becomes the first link of
     * the chain.
     */
    public static void executeScript(IPipeManager manager, Pipe previous, String script, BasePipe.OutputCallback callback) {
        executeScript(manager, ScriptConvertor.getScript(previous.getId(), previous.getExecutable()) + ScriptConvertor.PIPE + script, callback);
    }

    /**
     * Returns false, and starts nothing, when no segment of the script resolves.
     */
    public static boolean executeScript(IPipeManager manager, String script, BasePipe.OutputCallback callback) {
        Pipe pipe = getPipe(manager, script);
        if (pipe != null) {
            pipe.startExecution(callback);
            return true;
        }
        return false;
    }

    /**
     * Same prefixing as the synchronous overload, but the chain is loaded through listeners.
     */
    public static void executeScriptAsync(IPipeManager manager, Pipe previous, String script, BasePipe.OutputCallback callback) {
        executeScriptAsync(manager, ScriptConvertor.getScript(previous.getId(), previous.getExecutable()) + ScriptConvertor.PIPE + script, callback);
    }

    /**
     * Loads segment 0 first and each later one only after the one before has loaded; the last pipe
     * is started once all are linked. If a segment does not parse or loads as null, the chain
     * stops there and callback is not called.
     */
    public static void executeScriptAsync(IPipeManager manager, String script, final BasePipe.OutputCallback callback) {
        String[] pipes;
        if (script.contains(ScriptConvertor.PIPE)) {
            pipes = script.split(ScriptConvertor.PIPE);
        } else {
            pipes = new String[]{script};
        }

        getPipeByScript(manager, pipes, 0, null, new IPipeManager.OnPipeLoadedListener() {
            @Override
            public void onPipeLoaded(Pipe pipe) {
                if (pipe != null) {
                    pipe.startExecution(callback);
                }
            }
        });

    }

    /**
     * Segments that do not resolve are skipped, so with segments A, B, C where B is unknown, C is
     * linked to A. Returns null when none resolve.
     */
    public static Pipe getPipe(IPipeManager manager, String script) {
        String[] pipes;
        if (script.contains(ScriptConvertor.PIPE)) {
            pipes = script.split(ScriptConvertor.PIPE);
        } else {
            pipes = new String[]{script};
        }

        Pipe cp = null;
        for (int i = 0; i < pipes.length; i++) {
            Pipe pp = getPipeByScript(manager, pipes, i);
            if (pp != null) {
                if (cp != null) {
                    pp.setPrevious(new Pipe.PreviousPipes(cp));
                }
                cp = pp;
            }
        }
        return cp;

    }

    /**
     * A negative index means there is no segment before, and gives null.
     */
    private static Pipe getPipeByName(IPipeManager manager, String[] pipes, int i) {
        if (i >= 0) {
            String s = pipes[i];
            Pipe p = null;
            p = manager.getPipeByName(s);

            // Only a pipe whose id is 3 gets the segment text itself set as its executable.
            if (p != null && p.getId() == 3) {
                p.setExecutable(s);
            }

            return p;
        }
        return null;
    }

    private static Pipe getPipeByScript(IPipeManager manager, String[] pipes, int i) {
        if (i >= 0) {
            String s = pipes[i];
            Pipe p = manager.getPipeByScript(s);
            if (p != null) {
                // setPrevious is later applied to this new Pipe object, not to the object the
                // manager returned.
                return new Pipe(p);
            }
        }
        return null;
    }

    /**
     * The manager is asked only when the segment parses as a PRI; otherwise the listener is never
     * called.
     */
    private static void getPipeByScript(IPipeManager manager, String[] pipes, int i, IPipeManager.OnPipeLoadedListener callback) {
        if (i >= 0) {
            String s = pipes[i];
            PRI pri = PRI.parse(s);
            if (pri != null) {
                manager.getPipeByScript(s, callback);
            }
        }
    }

    /**
     * Recursive step of the async load: index i is loaded, linked to previous, and the step
     * repeats with i + 1. Past the end, the last loaded pipe is handed to callback.
     */
    private static void getPipeByScript(final IPipeManager manager, final String[] pipes, final int i, final Pipe previous, final IPipeManager.OnPipeLoadedListener callback) {
        if (i < pipes.length) {
            getPipeByScript(manager, pipes, i, new IPipeManager.OnPipeLoadedListener() {
                @Override
                public void onPipeLoaded(Pipe pipe) {
                    if (pipe != null) {
                        if (previous != null) {
                            pipe.setPrevious(new Pipe.PreviousPipes(previous));
                        }
                        getPipeByScript(manager, pipes, i + 1, pipe, callback);
                    }
                }
            });
        } else {
            callback.onPipeLoaded(previous);
        }
    }

    /**
     * Number of segments; String.split drops trailing empty strings, so an empty last segment is
     * not counted.
     */
    public static int getScriptLength(String script) {
        if (script.contains(ScriptConvertor.PIPE)) {
            return script.split(ScriptConvertor.PIPE).length;
        }
        return 1;
    }

    /**
     * Legal only when every segment parses as a PRI with an id above zero.
     */
    public static boolean isScriptLegal(String script) {
        String[] pipes;
        if (script.contains(ScriptConvertor.PIPE)) {
            pipes = script.split(ScriptConvertor.PIPE);
        } else {
            pipes = new String[]{script};
        }

        for (String s : pipes) {
            PRI pri = PRI.parse(s);
            if (pri == null) {
                return false;
            }
            if (pri.getId() <= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for a single-segment script whose PRI id is 18.
     */
    public static boolean isScriptValidForSubmit(String script) {
        if (!script.contains(ScriptConvertor.PIPE)) {
            PRI pri = PRI.parse(script);
            if (pri != null && pri.getId() == 18) {
                return true;
            }
        }
        return false;
    }

    /**
     * One entry per script, in the same order; a script with no resolvable segment adds null.
     */
    public static List<Pipe> toPipes(IPipeManager manager, List<String> scripts) {
        List<Pipe> pipes = new ArrayList<>();
        for (String script : scripts) {
            pipes.add(getPipe(manager, script));
        }
        return pipes;
    }
}
