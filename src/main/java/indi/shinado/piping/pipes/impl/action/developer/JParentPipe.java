/*
 * Wraps the input as the string value of a JSON object with one key, named by the first parameter.
 * For example, input abc with parameter k gives {"k":"abc"}.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import org.json.JSONException;
import org.json.JSONObject;

public class JParentPipe extends AbsDeveloperPipe {

    public JParentPipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {
        String out;

        Instruction instruction = source.getInstruction();
        if(!instruction.isParamsEmpty()){
            String param = instruction.params[0];
            try {
                JSONObject object = new JSONObject();
                // The input is stored as a string, so JSON input comes out escaped inside quotes
                // rather than nested.
                object.put(param, input);
                out = object.toString();

            } catch (JSONException e) {
                e.printStackTrace();
                out = e.getMessage();
            }
        }else{
            // With no parameter the callback is never called, so nothing is passed on.
            return;
        }

        callback.onOutput(out);

    }

    @Override
    public String getDisplayName() {
        return "JPARENT";
    }
}
