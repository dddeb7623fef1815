package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A pipe was removed from the folder.
 */
public class OnAppRemoveEvent {

    /**
     * The alias as removed, posted on the default EventBus by AliasPipe.remove.
     */
    public Pipe pipe;

    public OnAppRemoveEvent(Pipe pipe) {
        this.pipe = pipe;
    }
}
