/*
 * Filters a pipe array by the end of each pipe's executable. The input text is parsed as a
 * PipeArray, and its scripts are turned into pipes through the pipe manager. Every pipe whose
 * executable ends with the first parameter goes into a new PipeArray, whose text is the output. A
 * parameter containing a bar is treated as a set of alternatives.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.entity.PipeArray;
import com.ss.aris.open.pipes.impl.ScriptExecutor;

import indi.shinado.piping.pipes.core.AbsPipeManager;

import java.util.List;

public class EndWithPipe extends AbsDeveloperPipe {

    public EndWithPipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {
        Instruction instruction = source.getInstruction();

        String toOutput;

        // Without parameters the output is a fixed message rather than the unfiltered input.
        if (instruction.isParamsEmpty()) {
            toOutput = "no parameter.";
        } else {

            String start = instruction.params[0];
            try {
                PipeArray array = PipeArray.from(input);

                PipeArray out = new PipeArray();
                List<Pipe> pipes = ScriptExecutor.toPipes((AbsPipeManager) getPipeManager(), array.scripts);

                for (Pipe pipe : pipes) {
                    String exe = pipe.getExecutable();
                    // A parameter like a|b tests each alternative in turn. A pipe is added once,
                    // even when it ends with several of them: with x|yx, one ending in yx.
                    if(start.contains("|")){
                        // split takes a regex, hence the escaped bar. A leading bar, as in |x,
                        // gives an empty alternative, and every executable ends with the empty
                        // string.
                        String[] starts = start.split("\\|");
                        for(String s : starts){
                            if(exe.endsWith(s)){
                                out.add(pipe);
                                break;
                            }
                        }
                    }else{
                        if (exe.endsWith(start)) {
                            out.add(pipe);
                        }
                    }
                }

                toOutput = out.toString();
            } catch (Exception e) {
                // Any failure, whether in parsing the array or in converting its scripts, is
                // reported as a non-array input.
                toOutput = "input " + input + " is not an array. ";
            }

        }

        callback.onOutput(toOutput);
    }

    @Override
    public String getDisplayName() {
        return "endsWith";
    }
}
