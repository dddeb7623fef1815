/*
 * Hands the previous pipe from pre to ScriptConvertor.getScript. If fetching or converting fails,
 * the exception message is output.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptConvertor;

public class SubmitPipe extends AbsDeveloperPipe {


    public SubmitPipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {
        String out;
        try{
            Pipe pipe = pre.get();

            ScriptConvertor.getScript(pipe);

        }catch (Exception e){
            e.printStackTrace();
            out = e.getMessage();
            callback.onOutput(out);
        }
    }

    @Override
    public String getDisplayName() {
        return "submit";
    }
}
