package indi.shinado.piping.pipes.impl.action;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.DefaultInputActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Speaks text aloud: what is typed after "tts", or the output of the pipe before it. The engine
 * starts on first use; what is asked of it before it is ready is spoken once it is.
 */
public class TtsPipe extends DefaultInputActionPipe {

    private TextToSpeech tts;
    /**
     * The text and callback of the last request refused before the engine was ready. A later
     * refusal overwrites them, so only one request waits.
     */
    private String pending;
    private BasePipe.OutputCallback pendingCallback;

    public TtsPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "tts";
    }

    @Override
    public void onParamsNotEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        speak(TextUtils.join(" ", pipe.getInstruction().params), callback);
    }

    @Override
    public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
        speak("", callback);
    }

    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, BasePipe.OutputCallback callback) {
        speak(input, callback);
    }

    private void speak(String text, BasePipe.OutputCallback callback) {
        // Blank text, including spaces only, is refused before any engine starts.
        if (text == null || text.trim().isEmpty()) {
            callback.onOutput("Nothing to speak. ");
            return;
        }
        if (tts == null) {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        // QUEUE_ADD speaks the text after anything already queued, keeping the
                        // order.
                        if (pending != null) tts.speak(pending, TextToSpeech.QUEUE_ADD, null, "tts");
                    } else {
                        // If the start fails, the waiting request is told, and the engine is
                        // dropped so the next speak tries a new one.
                        if (pendingCallback != null) pendingCallback.onOutput("Text to speech is not available. ");
                        tts.shutdown();
                        tts = null;
                    }
                    // Cleared on both paths, so a waiting text is spoken at most once.
                    pending = null;
                    pendingCallback = null;
                }
            });
        }
        // an engine that isn't bound yet refuses: the text waits for onInit
        if (tts.speak(text, TextToSpeech.QUEUE_ADD, null, "tts") == TextToSpeech.ERROR) {
            pending = text;
            pendingCallback = callback;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the engine. A later speak starts a new one.
        if (tts != null) tts.shutdown();
        tts = null;
    }
}
