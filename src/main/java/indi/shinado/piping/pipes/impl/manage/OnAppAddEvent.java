package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A pipe was added to the folder.
 */
public class OnAppAddEvent {

    /**
     * The alias as added, posted on the default EventBus by AliasPipe.add.
     */
    public Pipe pipe;

    public OnAppAddEvent(Pipe pipe) {
        this.pipe = pipe;
    }
}
