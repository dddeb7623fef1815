/*
 * Unlocks developer mode. Searching exactly dddddvlp yields a single DEVELOPER pipe. Executing it
 * sets the developer flag that AbsDeveloperPipe.search checks, then writes the names of all
 * registered developer pipes to the console. load must run before search, because search returns
 * the developerPipe field that load creates. Any other query reports a null result along with its
 * instruction.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.interfaces.Helpable;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import indi.shinado.piping.pipes.core.PipeManager;

import java.util.List;
import java.util.TreeSet;

public class DeveloperPipe extends BasePipe implements Helpable{

    public DeveloperPipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {

    }

    @Override
    protected void execute(Pipe pipe) {
        //show all plugins
        configurations.setDeveloper(true);

        // The cast assumes the pipe manager is a PipeManager. Only instances of AbsDeveloperPipe
        // are listed, one display name per line.
        List<BasePipe> pipes = ((PipeManager)getPipeManager()).getAllPipes();
        StringBuilder builder = new StringBuilder();
        for(BasePipe pipe1 : pipes){
            if(pipe1 instanceof AbsDeveloperPipe){
                builder.append(pipe1.getDisplayName());
                builder.append("\n");
            }
        }
        getConsole().input("You are now a developer. Plugins available:\n"+ builder.toString() + "\nFor more information, please use dddddvlp->help");
    }

    @Override
    public Pipe getByValue(String value) {
        return null;
    }

    @Override
    public String getHelp() {
        return "https://docs.pipes.example/di-qi-zhang-ff1a-kai-fa-zhe-mo-shi.html";
    }

    @Override
    public void getOutput(final Pipe source, final OutputCallback callback) {
        callback.onOutput("developer");
    }

    /**
     * Created in load and reused by every matching search, so each match returns the same Pipe
     * object.
     */
    private Pipe developerPipe;

    @Override
    public void load(AbsTranslator absTranslator, OnItemsLoadedListener listener, int dataVersion) {
        developerPipe = new Pipe(getId(), "DEVELOPER");
        developerPipe.setBasePipe(this);
        listener.onItemsLoaded(this, dataVersion);
    }

    @Override
    public void search(String s, int dataVersion, Pipe source, SearchResultCallback callback) {
        Instruction instruction;
        TreeSet<Pipe> result = null;
        // Only an exact, case-sensitive match counts, so dddddvlpx or DDDDDVLP give a null result.
        if(s.equals("dddddvlp")){
            instruction = new Instruction(s);
            result = new TreeSet<>();
            result.add(developerPipe);
        }else{
            instruction = new Instruction(s);
        }

        callback.onSearchResult(result, instruction);
    }
}
