/*
 * Converts input into a script for the com.aris.image pipe. A web address becomes the executable
 * directly, while a share intent of an image type contributes the path in its EXTRA_STREAM extra.
 * In both cases the whole input is added as the action. Any other input outputs the text error.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import android.content.Intent;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ShareIntent;
import com.ss.aris.open.pipes.pri.PRI;

public class ImagePipe extends AbsDeveloperPipe {

    public ImagePipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {
        String script;
        PRI pri;
        if(input.startsWith("http://") || input.startsWith("https://")){
            pri = new PRI("com.aris.image").addExecutable(input);
            script = pri.addAction(input).toString();
        }else{
            ShareIntent intent = ShareIntent.from(input);
            if(intent != null){
                String type = intent.getType();
                if(type != null && type.contains("image")){
                    String path = intent.getStringExtra(Intent.EXTRA_STREAM);
                    pri = new PRI("com.aris.image").addExecutable(path);
                    script = pri.addAction(input).toString();
                }else{
                    script = "error";
                }
            }else{
                script = "error";
            }

        }

        callback.onOutput(script);
    }

    @Override
    public String getDisplayName() {
        return "image";
    }
}
