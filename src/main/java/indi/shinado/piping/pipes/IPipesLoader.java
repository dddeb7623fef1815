package indi.shinado.piping.pipes;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import java.util.Collection;

/**
 * Gives the pipes a console starts with.
 */
public interface IPipesLoader {

    /**
     * Pipes with the same id replace each other in the manager, so the ids here should differ.
     */
    Collection<BasePipe> load(Context context, Console console);
}
