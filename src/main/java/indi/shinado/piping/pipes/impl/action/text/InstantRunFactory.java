/*
 * Offers the instant-run scripts stored by InstantEntity as search items, and runs one by handing
 * it to the pipe its script resolves to. setContext must run first, because it initialises the
 * storage that load and the static getters read. load rebuilds items each time from the script
 * entities only; watched folders are read through getWatchList and never become items.
 */
package indi.shinado.piping.pipes.impl.action.text;

import android.content.Context;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.InstantRunnable;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import java.util.ArrayList;
import java.util.List;

/**
 * The instant runs the user picked, offered in search by their names; running one runs its
 * script with what was typed after the name.
 */
public class InstantRunFactory extends BasePipe implements InstantRunnable {

    public InstantRunFactory(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "instant";
    }

    /**
     * The folders watched for new files.
     */
    public static List<InstantEntity> getWatchList() {
        return InstantEntity.getAll(InstantEntity.TYPE_FILE_WATCHER);
    }

    public static List<InstantEntity> getInstantRun() {
        return InstantEntity.getAll(InstantEntity.TYPE_SCRIPT);
    }

    @Override
    public void setContext(Context context, String pkg) {
        super.setContext(context, pkg);
        // Without this the stored lists stay empty and nothing is offered.
        InstantEntity.init(context);
    }

    @Override
    public void load(AbsTranslator translator, OnItemsLoadedListener listener, int dataVersion) {
        items.clear();
        for (InstantEntity entity : getInstantRun()) {
            // The item keeps the entity's executable, which is the script that execute later
            // resolves.
            Pipe pipe = new Pipe(getId(), entity.name, entity.executable);
            pipe.setBasePipe(this);
            items.add(pipe);
        }
        listener.onItemsLoaded(this, dataVersion);
    }

    @Override
    public Iterable<Pipe> getInstantRunnables() {
        // A new list, so the caller can iterate it while load clears and refills items.
        return new ArrayList<>(items);
    }

    @Override
    protected void execute(Pipe pipe, OutputCallback callback) {
        Pipe target = getPipeManager().getPipeByScript(pipe.getExecutable());
        if (target == null) {
            callback.onOutput("Unable to find " + pipe.getDisplayName() + ". ");
            return;
        }
        // A new Pipe is built from the target to take this run's instruction and chain, rather
        // than setting them on the manager's own instance.
        target = new Pipe(target);
        // The instruction typed with the instant run's name is passed on, so its params become the
        // target's params.
        target.setInstruction(pipe.getInstruction());
        target.setPrevious(pipe.getPrevious());
        target.startExecution(callback);
    }
}
