/*
 * Filters a pipe array to the pipes whose executable starts with the first parameter, or with any
 * of the bar-separated alternatives in it. The input is parsed as a PipeArray and converted to
 * pipes through the pipe manager. The matches are output as a new PipeArray.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.entity.PipeArray;
import com.ss.aris.open.pipes.impl.ScriptExecutor;

import indi.shinado.piping.pipes.core.AbsPipeManager;

import java.util.List;

public class StartWithPipe extends AbsDeveloperPipe {

    public StartWithPipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {
        Instruction instruction = source.getInstruction();

        // With no parameters nothing is output at all.
        if (instruction.isParamsEmpty()) {
            return;
        } else {
            String start = instruction.params[0];

            try {
                PipeArray array = PipeArray.from(input);
                PipeArray out = new PipeArray();

                List<Pipe> pipes = ScriptExecutor.toPipes((AbsPipeManager) getPipeManager(), array.scripts);

                for(Pipe pipe : pipes){
                    String exe = pipe.getExecutable();
                    if(start.contains("|")){
                        // The bar is escaped because split takes a regex. Each alternative is then
                        // tested against the executable in turn.
                        String[] starts = start.split("\\|");
                        for(String s : starts){
                            if(exe.startsWith(s)){
                                out.add(pipe);
                            }
                        }
                    }else{
                        if(exe.startsWith(start)){
                            out.add(pipe);
                        }
                    }

                }

                callback.onOutput(out.toString());

            } catch (Exception e) {
                // Any exception, from parsing or from script conversion, is reported as a
                // non-array input.
                callback.onOutput("input " + input + " is not an array. ");
            }
        }
    }

    @Override
    public String getDisplayName() {
        return "startsWith";
    }
}
