/*
 * Parses the input as a JSON object and outputs the string value under the key given as the first
 * parameter. Any later parameters are ignored.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import org.json.JSONException;
import org.json.JSONObject;

public class JGetPipe extends AbsDeveloperPipe {


    public JGetPipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {
        String out;
        Instruction instruction = source.getInstruction();
        if(instruction.isParamsEmpty()){
            // With no parameters a message is output instead of the input.
            out = "parameter is empty";
        }else{
            String param = instruction.params[0];
            try {
                // Invalid JSON and a missing key both throw JSONException, and its message becomes
                // the output.
                JSONObject jsonObject = new JSONObject(input);
                out = jsonObject.getString(param);
            } catch (JSONException e) {
                e.printStackTrace();
                out = e.getMessage();
            }
        }
        callback.onOutput(out);
    }

    @Override
    public String getDisplayName() {
        return "JGET";
    }
}
