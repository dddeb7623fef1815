/*
 * Builds the base set of pipes by constructing each one with its fixed id and returning them in a
 * new list. load delegates to the protected loadFromLocal, so a subclass can override it or extend
 * the result.
 */
package indi.shinado.piping.pipes.core;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import java.util.ArrayList;
import java.util.Collection;

import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.impl.action.WebsitePipe;
import indi.shinado.piping.pipes.impl.action.text.InstantRunFactory;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * The pipes every console has: applications (2), websites (4), instant runs (5) and aliases (18).
 * Loaders of a theme add theirs to this collection.
 */
public class DefaultPipesLoader implements IPipesLoader {

    @Override
    public Collection<BasePipe> load(Context context, Console console) {
        return loadFromLocal(context, console);
    }

    protected Collection<BasePipe> loadFromLocal(Context context, Console console) {
        Collection<BasePipe> pipes = new ArrayList<>();
        pipes.add(new ApplicationPipe(2));
        pipes.add(new WebsitePipe(4));
        pipes.add(new InstantRunFactory(5));
        // The alias pipe takes its id from AliasPipe.ID, which is the same constant PipeManager
        // uses to look it up after loading.
        pipes.add(new AliasPipe(AliasPipe.ID));
        return pipes;
    }
}
