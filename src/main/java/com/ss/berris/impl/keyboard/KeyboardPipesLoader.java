/*
 * Keyboard launcher pipe set: the base pipes plus an application pipe with id 2 and a clear pipe
 * with id 14; loading from local storage simply builds this same list anew.
 */
package com.ss.berris.impl.keyboard;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.berris.pipes.BerrisPipesLoader;

import indi.shinado.piping.pipes.impl.action.ClearPipe;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

import java.util.ArrayList;
import java.util.Collection;

public class KeyboardPipesLoader extends BerrisPipesLoader {

    @Override
    protected ArrayList<BasePipe> createPipes(Context context, Console console) {
        ArrayList<BasePipe> pipes = super.createPipes(context, console);
        // Id 2 is the one that notification lookups use.
        pipes.add(new ApplicationPipe(2));
        pipes.add(new ClearPipe(14));
        return pipes;
    }

    @Override
    protected Collection loadFromLocal(Context context, Console console) {
        return createPipes(context, console);
    }
}
