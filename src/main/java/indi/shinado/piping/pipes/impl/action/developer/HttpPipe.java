/*
 * Passes the incoming text to HttpUtil.post and forwards whatever comes back to the callback,
 * either the response text or the failure message.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.util.HttpUtil;

public class HttpPipe extends AbsDeveloperPipe {

    public HttpPipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, final OutputCallback callback) {
        HttpUtil.post(input, new HttpUtil.OnSimpleStringResponse() {
            @Override
            public void failed(String message) {
                // Failure text is output the same way as a response, so the next pipe receives
                // both as plain strings.
                callback.onOutput(message);
            }

            @Override
            public void onResponse(String response) {
                callback.onOutput(response);
            }
        });
    }

    @Override
    public String getDisplayName() {
        return "POST";
    }
}
