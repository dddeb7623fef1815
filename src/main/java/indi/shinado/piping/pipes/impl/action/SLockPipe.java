package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.console.functionality.OnUnlockedListener;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Locks the console behind its password in blind mode: what is typed does not show until it is
 * unlocked.
 */
public class SLockPipe extends ExecuteOnlyPipe {

    public SLockPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "slock";
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        // Blind mode needs an AdvanceConsole; other consoles lock without it.
        final AdvanceConsole screen = console instanceof AdvanceConsole ? (AdvanceConsole) console : null;
        boolean locked = ((ILock) console).lock(new OnUnlockedListener() {
            @Override
            public void onUnlocked() {
                // Leaving blind mode on unlock undoes whichever path below turned it on.
                if (screen != null) screen.quitBlind();
            }
        }, new ILock.LockedAfterPwdCallback() {
            // the first password was set and the console locked with it
            @Override
            public void onLockedAfterPwdCallback() {
                if (screen != null) screen.blindMode();
            }
        });
        // When lock reports success now, blind mode starts at once. Otherwise only the callback,
        // after a first password is set, starts it.
        if (locked && screen != null) screen.blindMode();
    }
}
