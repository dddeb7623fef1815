/*
 * Base class for the developer-mode action pipes. Subclasses act only through acceptInput, because
 * doExecute does nothing and asOutput returns false. They appear in search only once the developer
 * flag in configurations is set, which DeveloperPipe.execute does.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

public abstract class AbsDeveloperPipe extends SimpleActionPipe{

    public AbsDeveloperPipe(int index) {
        super(index);
    }

    @Override
    protected boolean asOutput() {
        return false;
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback callback) {

    }

    // developer pipes are only searchable in developer mode
    @Override
    public Pipe search(Instruction instruction) {
        if(configurations.isDeveloper()){
            return super.search(instruction);
        }
        return null;
    }

}
