/*
 * Fetches the app items from the base pipe with id 2 through the pipe manager and sorts them by
 * display name, ignoring case. The same sorted items are emitted two ways. doExecute prints the
 * names one per line, followed by a count. getOutput packs the items into a PipeArray string for
 * the next pipe.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.entity.PipeArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * Lists the installed apps: by name, one a line, in the console; as a pipe array (their scripts)
 * to the next pipe of a chain, as in "ls > startsWith com.google".
 */
public class LsPipe extends SimpleActionPipe {

    public LsPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "ls";
    }

    private List<Pipe> getApps() {
        // The cast expects the pipe with id 2 to be an ApplicationPipe; a null result gives an
        // empty list.
        ApplicationPipe apps = (ApplicationPipe) ((AbsPipeManager) getPipeManager()).getBasePipeById(2);
        List<Pipe> list = apps == null ? new ArrayList<Pipe>() : apps.getAll();
        // Sorts in place the list getAll returned, so "Zoo", "apple", "Bank" become apple, Bank,
        // Zoo.
        Collections.sort(list, new Comparator<Pipe>() {
            @Override
            public int compare(Pipe a, Pipe b) {
                return a.getDisplayName().compareToIgnoreCase(b.getDisplayName());
            }
        });
        return list;
    }

    @Override
    protected void doExecute(Pipe pipe, BasePipe.OutputCallback callback) {
        List<Pipe> apps = getApps();
        StringBuilder builder = new StringBuilder();
        for (Pipe app : apps) builder.append(app.getDisplayName()).append("\n");
        // The count follows the names, e.g. three apps end with "3 apps."; an empty list gives
        // just "0 apps."
        builder.append(apps.size()).append(" apps. ");
        callback.onOutput(builder.toString());
    }

    @Override
    public void getOutput(Pipe pipe, BasePipe.OutputCallback callback) {
        PipeArray array = new PipeArray();
        for (Pipe app : getApps()) array.add(app);
        callback.onOutput(array.toString());
    }
}
