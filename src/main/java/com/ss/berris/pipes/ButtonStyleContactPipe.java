package com.ss.berris.pipes;

import indi.shinado.piping.pipes.impl.search.ContactPipe;

/**
 * The contact pipe the Berris launchers load once contacts are enabled.
 */
public class ButtonStyleContactPipe extends ContactPipe {

    /**
     * Behaviour is all ContactPipe's; the id is passed on unchanged.
     */
    public ButtonStyleContactPipe(int id) {
        super(id);
    }
}
