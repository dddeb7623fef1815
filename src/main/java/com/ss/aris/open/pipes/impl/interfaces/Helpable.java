package com.ss.aris.open.pipes.impl.interfaces;

/**
 * A pipe that has a help text or page.
 */
public interface Helpable {

    String getHelp();
}
