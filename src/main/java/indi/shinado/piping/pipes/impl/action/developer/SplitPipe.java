/*
 * Splits the input on the first parameter, which String.split reads as a regex. With one
 * parameter, each piece is output on its own line. Any further parameters are piece indices, and
 * the chosen pieces are joined with a semicolon after each.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

public class SplitPipe extends AbsDeveloperPipe {

    public SplitPipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {
        String s;
        Instruction instruction = source.getInstruction();
        // split drops trailing empty pieces, so a,b, split on a comma yields two pieces.
        String[] splits = instruction.params.length > 0 ? input.split(instruction.params[0]) : null;
        if(instruction.params.length == 1){

            StringBuilder ss = new StringBuilder();
            for(String s1: splits){
                ss.append(s1);
                ss.append("\n");
            }

            s = ss.toString();

        }else if(instruction.params.length >= 2){
            try{
                StringBuilder out = new StringBuilder();
                // For a,b,c with parameters , 2 0 the output is c;a;. An out-of-range or
                // non-numeric index outputs the exception message instead.
                for(int i = 1; i < instruction.params.length; i++){
                    int get = Integer.parseInt(instruction.params[i]);
                    out.append(splits[get]);
                    out.append(";");
                }
                callback.onOutput(out.toString());
                return;
            }catch (Exception e){
                e.printStackTrace();
                s = e.getMessage();
            }
        }else{
            s = "Please use <split [keyword] [index]> to split a string.\nFor instance, <split , 0> to get first string split by ,";
        }

        callback.onOutput(s);
    }

    @Override
    public String getDisplayName() {
        return "SPLIT";
    }
}
