/*
 * Keeps the folder: ScriptEntity stores the scripts in order, and load turns each one into an
 * alias item named after the pipe the manager resolves it to, dropping scripts that no longer
 * resolve. add and remove change storage first and then the in-memory items. They post
 * OnAppAddEvent or OnAppRemoveEvent only when storage actually changed. Running, output and icon
 * all go to the target pipe, which is resolved again from the script each time. setContext must
 * run before load, add or remove, because it initialises the store.
 */
package indi.shinado.piping.pipes.impl.manage;

import android.content.Context;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptConvertor;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The folder: aliases of other pipes, kept by their scripts. An alias has the name of the pipe it
 * stands for, the script as executable, and runs that pipe.
 */
public class AliasPipe extends BasePipe {

    /**
     * A fixed ID that other classes compare against to recognise an alias.
     */
    public static final int ID = 18;

    public AliasPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "alias";
    }

    @Override
    public void setContext(Context context, String pkg) {
        super.setContext(context, pkg);
        ScriptEntity.init(context);
    }

    @Override
    public void load(AbsTranslator translator, OnItemsLoadedListener listener, int dataVersion) {
        items.clear();
        // Without a manager no script can resolve, so the folder loads empty.
        if (getPipeManager() != null) {
            for (String script : ScriptEntity.getAll()) {
                Pipe target = getPipeManager().getPipeByScript(script);
                if (target != null) items.add(toAlias(target, script));
            }
        }
        listener.onItemsLoaded(this, dataVersion);
    }

    private Pipe toAlias(Pipe target, String script) {
        // The executable is the script, not the target's own executable, so the alias can find its
        // target again later.
        Pipe alias = new Pipe(getId(), target.getDisplayName(), script);
        alias.setBasePipe(this);
        return alias;
    }

    public ArrayList<Pipe> getAll() {
        return new ArrayList<>(items);
    }

    /**
     * Adds an alias of the pipe (an alias is added as itself) to the end of the folder.
     */
    public void add(Pipe pipe) {
        // An alias already holds a script as its executable, so that script is kept as is; any
        // other pipe gets its script from its ID and executable. Adding a pipe or its alias
        // therefore stores the same script.
        String script = pipe.getId() == getId() ? pipe.getExecutable() : ScriptConvertor.getScript(pipe.getId(), pipe.getExecutable());
        // Returns false when the script is already stored, so a duplicate adds no item and posts
        // no event.
        if (ScriptEntity.add(script)) {
            Pipe alias = toAlias(pipe, script);
            items.add(alias);
            EventBus.getDefault().post(new OnAppAddEvent(alias));
        }
    }

    public void remove(Pipe pipe) {
        // Uses the same script rule as add, so removing either the alias or the pipe it stands for
        // removes the same entry.
        String script = pipe.getId() == getId() ? pipe.getExecutable() : ScriptConvertor.getScript(pipe.getId(), pipe.getExecutable());
        if (ScriptEntity.remove(script)) {
            Pipe alias = toAlias(pipe, script);
            items.remove(alias);
            EventBus.getDefault().post(new OnAppRemoveEvent(alias));
        }
    }

    /**
     * An alias shows the icon of the item it runs.
     */
    @Override
    public void displayIcon(Pipe pipe, FolderItemLayout layout, int color) {
        // ScriptExecutor.convert resolves the script; when there is no manager or no target, the
        // default icon is used.
        Pipe target = getPipeManager() == null ? null : ScriptExecutor.convert(getPipeManager(), pipe.getExecutable());
        if (target != null && target.getBasePipe() != null) target.getBasePipe().displayIcon(target, layout, color);
        else super.displayIcon(pipe, layout, color);
    }

    @Override
    protected boolean acceptsInput() {
        return false;
    }

    /**
     * Runs the pipe the alias stands for, with what was typed after it.
     */
    @Override
    protected void execute(Pipe pipe, OutputCallback callback) {
        Pipe target = getPipeManager().getPipeByScript(pipe.getExecutable());
        if (target == null) {
            callback.onOutput("Unable to find " + pipe.getDisplayName() + ". ");
            return;
        }
        // A new Pipe built from the target takes the instruction, leaving the manager's own
        // instance unchanged.
        target = new Pipe(target);
        target.setInstruction(pipe.getInstruction());
        target.startExecution(callback);
    }

    @Override
    public void getOutput(Pipe pipe, OutputCallback callback) {
        Pipe target = getPipeManager().getPipeByScript(pipe.getExecutable());
        // The alias's output is the target's output; a script that does not resolve outputs an
        // empty string.
        if (target != null && target.getBasePipe() != null) target.getBasePipe().getOutput(target, callback);
        else callback.onOutput("");
    }
}
