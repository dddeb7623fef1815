/*
 * Replaces every occurrence of the first parameter in the input with the second. For instance,
 * a-b-c with - and + gives a+b+c.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

public class ReplacePipe extends AbsDeveloperPipe {

    public ReplacePipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {
        String out;
        Instruction instruction = source.getInstruction();
        // Exactly two parameters are needed, and any other count outputs a usage message. The
        // match is literal, not a regex.
        if(instruction.params.length == 2){

            String old = instruction.params[0];
            String alt = instruction.params[1];

            out = input.replace(old, alt);
        }else{
            out = "REPLACE takes 2 parameters";
        }

        callback.onOutput(out);
    }

    @Override
    public String getDisplayName() {
        return "REPLACE";
    }
}
