package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Locks the console behind its password (the console asks for one first if none is set).
 */
public class LockPipe extends ExecuteOnlyPipe {

    public LockPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "lock";
    }

    /**
     * The console must implement ILock. The null means no listener is told about unlocking.
     */
    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        ((ILock) console).lock(null);
    }
}
