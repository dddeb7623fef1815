package com.ss.aris.open.pipes.entity;

/**
 * What the user typed, read as a command: the part after the last '>' is the body (the word
 * matched against pipe names) followed by space-separated params; the part before is the chain.
 */
public class Instruction {

    public String input;
    public String pre;
    public String body;
    public String[] params;

    public Instruction(String input) {
        this.input = input;
        // Input must not be null. Example: "a > b c  d" gives pre "a ", body "b" and params {"c",
        // "d"}; with no '>' the whole input is read.
        int chain = input.lastIndexOf('>');
        this.pre = chain < 0 ? null : input.substring(0, chain);
        String last = input.substring(chain + 1).trim();
        // Trimmed first so split yields no empty leading word; blank input gives body "" and no
        // params.
        String[] words = last.isEmpty() ? new String[0] : last.split("\\s+");
        this.body = words.length == 0 ? "" : words[0];
        this.params = new String[Math.max(0, words.length - 1)];
        if (params.length > 0) System.arraycopy(words, 1, params, 0, params.length);
    }

    public boolean isParamsEmpty() {
        return params.length == 0;
    }

    public boolean isEmpty() {
        return input.trim().isEmpty();
    }
}
