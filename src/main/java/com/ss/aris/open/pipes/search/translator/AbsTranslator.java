package com.ss.aris.open.pipes.search.translator;

/**
 * Turns a display name into the name the typed text is matched against.
 */
public abstract class AbsTranslator {

    /**
     * Pipe.setSearchableName can store the result in place of the lower-cased name setDisplayName
     * sets.
     */
    public abstract String getSearchableName(String displayName);
}
