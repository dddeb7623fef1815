package com.ss.aris.open.results;

/**
 * A colour for the results of one pipe id, read from remote config JSON.
 */
public class ResultColor {

    public int id;
    /**
     * Kept as the text from the JSON; not parsed here.
     */
    public String color;
}
