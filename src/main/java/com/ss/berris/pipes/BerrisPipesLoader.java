/*
 * Builds the app's fixed set of built-in pipes whenever DefaultPipesLoader asks for local pipes.
 * loadFromLocal passes straight to createPipes, so each call returns new pipe instances in a new
 * list.
 */
package com.ss.berris.pipes;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.arison.multiple.AppDrawerPipe;

import indi.shinado.piping.pipes.core.DefaultPipesLoader;
import indi.shinado.piping.pipes.impl.action.DisablePipe;
import indi.shinado.piping.pipes.impl.action.InfoPipe;
import indi.shinado.piping.pipes.impl.action.ReenablePipe;
import indi.shinado.piping.pipes.impl.action.RestartPipe;
import indi.shinado.piping.pipes.impl.action.UninstallPipe;
import indi.shinado.piping.pipes.impl.manage.AddPipe;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.pipes.impl.manage.RemovePipe;
import indi.shinado.piping.pipes.impl.settings.QuickSettingPipe;

import java.util.ArrayList;
import java.util.Collection;

public class BerrisPipesLoader extends DefaultPipesLoader {

    /**
     * Each pipe gets the int id passed to its constructor. The ids are not sequential (12, 13, 20,
     * 21, 16, ...), and the list order follows the add calls, not the ids. context and console are
     * not used here.
     */
    protected ArrayList<BasePipe> createPipes(Context context, Console console) {
        ArrayList<BasePipe> pipes = new ArrayList<>();
        pipes.add(new InfoPipe(12));
        pipes.add(new UninstallPipe(13));
        pipes.add(new DisablePipe(20));
        pipes.add(new ReenablePipe(21));
        pipes.add(new RestartPipe(16));
        pipes.add(new AliasPipe(18));
        pipes.add(new AddPipe(27));
        pipes.add(new RemovePipe(28));
        pipes.add(new AppDrawerPipe(29));
        pipes.add(new ShareHelperPipe(44));
        pipes.add(new QuickSettingPipe(45));
        return pipes;
    }

    @Override
    protected Collection loadFromLocal(Context context, Console console) {
        return createPipes(context, console);
    }

}
