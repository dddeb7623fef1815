/*
 * Cuts the input with one or two bounds. Each bound is either a number or a piece of text whose
 * first position in the input is used.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

public class SubStringPipe extends AbsDeveloperPipe {


    public SubStringPipe(int index) {
        super(index);
    }

    /**
     * Here param is the text being searched and input is the bound. A numeric bound is used as is;
     * otherwise the index of that text is used, which is -1 when the text is absent.
     */
    private int getIndex(String param, String input) throws NumberFormatException {
        int start;
        try{
            start = Integer.parseInt(input);

        }catch (NumberFormatException e){
            //search index of
            start = param.indexOf(input);
        }
        return start;
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {
        String out = "";
        Instruction instruction = source.getInstruction();
        switch (instruction.params.length){
            case 2:
                try {
                    // With hello world and bounds o and 7, start is 4 and end is 7, giving "o w".
                    // A bound that is not found gives -1, which substring rejects, so the
                    // exception message is output.
                    int start = getIndex(input, instruction.params[0]);
                    int end = getIndex(input, instruction.params[1]);

                    out = input.substring(start, end);

                } catch (Exception e) {
                    out = e.getMessage();
                }
                break;
            case 1:
                try {
                    int start = getIndex(input, instruction.params[0]);
                    out = input.substring(start);
                } catch (Exception e) {
                    out = e.getMessage();
                }
                break;
            default:
                out = "subString takes either 1 or 2 parameters";
                break;
        }

        callback.onOutput(out);

    }

    @Override
    public String getDisplayName() {
        return "subString";
    }
}
