package indi.shinado.piping.pipes.system;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * An app was installed (flag 2) or removed (any other flag).
 */
public class AppInstallChangeEvent {

    /**
     * 2 for an install. Any other value, which ApplicationPipe sends as 0, means a removal.
     */
    public final int flag;
    public final Pipe app;

    public AppInstallChangeEvent(int flag, Pipe app) {
        this.flag = flag;
        this.app = app;
    }
}
