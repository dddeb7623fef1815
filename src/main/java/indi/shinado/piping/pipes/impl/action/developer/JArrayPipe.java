/*
 * Reads a JSON array in one of two modes, chosen by the number of parameters. One parameter picks
 * a single element by index. Several parameters project each object in the array onto those keys.
 * Errors are output as their exception messages.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JArrayPipe extends AbsDeveloperPipe {

    public JArrayPipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {
        String out;

        Instruction instruction = source.getInstruction();
        if(instruction.isParamsEmpty()){
            out = "parameter is empty";
        }else{
            if(instruction.params.length == 1){ //accept an int
                String param = instruction.params[0];
                try{
                    JSONArray array = new JSONArray(input);
                    int index;
                    // Once parsed, -0 equals 0, so it is checked as text and selects the last
                    // element.
                    if(param.equals("-0")){
                        index = array.length() - 1;
                    }else{
                        index = Integer.parseInt(param);
                        if(index < 0){
                            // A negative index n becomes length - 1 + n, so with 5 elements, -2
                            // selects index 2.
                            index = array.length() - 1 + index;
                        }
                    }
                    out = array.getString(index);
                }catch (Exception e){
                    out = e.getMessage();
                }
            }else{
                try {
                    JSONArray array = new JSONArray();
                    JSONArray jsonArray = new JSONArray(input);
                    int length = jsonArray.length();
                    // Each element must be an object holding every key. For [{"a":"x","b":"y"}]
                    // with parameters a and b, the output is [["x","y"]].
                    for(int i = 0; i < length; i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        JSONArray elementJ = new JSONArray();
                        for(String param : instruction.params){
                            elementJ.put(obj.getString(param));
                        }
                        array.put(i, elementJ);
                    }
                    out = array.toString();

                } catch (JSONException e) {
                    out = e.getMessage();
                }

            }
        }
        callback.onOutput(out);

    }

    @Override
    public String getDisplayName() {
        return "JARRAY";
    }
}
