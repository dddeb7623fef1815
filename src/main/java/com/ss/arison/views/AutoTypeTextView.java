/*
 * Types text into the view a few characters at a time. A worker thread splits the text into
 * chunks, sleeps between them, and posts each chunk as a Message to a Handler created on the
 * constructing thread. That Handler applies the chunk through TextUpdater to the accumulated text
 * field and calls setText. Callbacks are delivered through the same Handler, so they run on that
 * thread too. Text containing a closing font tag is not typed; it is rendered at once as HTML.
 */
package com.ss.arison.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.aris.open.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AutoTypeTextView extends AppCompatTextView {

    /**
     * Accumulates every appended chunk; it is cleared at the start of each type call and fully
     * re-set on the view after each update.
     */
    private CharSequence text;
    /**
     * Non-null while a worker is running; the worker clears it itself once typing ends.
     */
    private TypingThread typingThread;
    private MessageHandler messageHandler;
    private TextUpdater textUpdater;

    public AutoTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = "";
        typingThread = null;

        textUpdater = new TextUpdater();
        messageHandler = new MessageHandler(this);
    }

    private TextUpdater getHandlerHelper(){
        return textUpdater;
    }

    private void appendNewline(){
        Message msg = messageHandler.obtainMessage(HandlerValues.TYPE_NEW_LINE);
        msg.sendToTarget();
    }

    private void appendText(CharSequence newText){
        Message msg = messageHandler.obtainMessage(HandlerValues.TYPE_APPEND_STRING, newText);
        msg.sendToTarget();
    }

    /**
     * The view's text is not cleared here; the first appended chunk replaces it, because it is
     * concatenated onto the now-empty text field.
     */
    public void type(CharSequence s, OnMessageDisplayedCallback callback, TypingOption option, LineTypedCallback lineCallback){
        text = "";
        Logger.d("AutoTypeTextView", "type: " + s);
        // Markup input skips the worker entirely, so neither callback is invoked for it.
        if(s.toString().contains("</font>")){
            setText(HtmlFormatter.toHtml(s.toString()));
        }else{
            // A call made while a worker is running starts nothing and its string is not typed.
            if(typingThread == null){
                typingThread = new TypingThread(s, callback, option, lineCallback);
                typingThread.start();
            }
        }
    }

    /**
     * Types with default options and no callbacks.
     */
    public void type(String string) {
        type(string, null, new TypingOption(), null);
    }

    public interface LineTypedCallback{
        void onLineTyped();
    }

    private class TypingThread extends Thread{
        private String source;
        private OnMessageDisplayedCallback callback;
        private LineTypedCallback lineCallback;
        private TypingOption option;

        /**
         * Positions of one font span within a line: start and end bound the opening tag,
         * indexInText is where the closing tag begins, and tagEnd is that tag's last character.
         */
        private class ColorRange{
            int start, end, indexInText, tagEnd;

            ColorRange(int start, int end, int indexInText, int tagEnd) {
                this.start = start;
                this.end = end;
                this.indexInText = indexInText;
                this.tagEnd = tagEnd;

                Logger.d("AutoTypeTextView", "index: " + start + ", " + end + ", " + indexInText + ", " + tagEnd);
            }

            int getLength(){
                // Covers everything from the opening tag through the closing tag, so a whole
                // coloured span is appended as one chunk. Example: for "<font
                // color='red'>ab</font>" start is 0 and tagEnd is 26, giving 27.
                return tagEnd - start + 1;
            }

            boolean containsIndex(int index){
                return index >= start && index <= end;
            }
        }

        TypingThread(CharSequence source, OnMessageDisplayedCallback callback,
                     TypingOption option, LineTypedCallback lineCallback) {
            this.source = source.toString();
            this.callback = callback;
            this.lineCallback = lineCallback;
            this.option = option;
        }

        /**
         * Returns lengthBase plus a value from 0 to randomBase-1; with (3, 1) a chunk is 1 to 3
         * characters long. A randomBase of 0 returns 0.
         */
        private int randomLength(int randomBase, int lengthBase){
            if(randomBase == 0)
                return 0;
            Random r = new Random();
            return Math.abs(r.nextInt() % randomBase) + lengthBase;
        }

        private boolean typeLine(String line, TypingOption option, boolean addNewLine){
            Logger.d("AutoTypeTextView", "typeText: " + line);

            // An empty line appends only its line break and still counts as typed, so the next line
            // follows.
            if(line.isEmpty()){
                appendText("");
                if(addNewLine && !option.appendString)
                    appendNewline();
                return true;
            }

            int i = 0;
            List<ColorRange> rangeList = new ArrayList<>();

            // Each piece before a closing tag that holds an opening tag yields one ColorRange. The
            // value 7 is the length of "</font>" and 6 steps from its first character to its last.
            // Trace for "<font color='red'>ab</font>": the piece is "<font color='red'>ab", start
            // 0, end 17, indexInText 20, tagEnd 26.
            if(line.contains("</font>")){
                String[] split = line.split("</font>");
                int offset = 0;
                for(String s : split){
                    Logger.d("AutoTypeTextView", "split: " + s);
                    if(s.contains("<font")){
                        int start = s.indexOf("<") + offset,
                                end = s.indexOf(">") + offset,
                                indexInText = line.indexOf(s) + s.length(),
                                tagEnd = indexInText + 6;
                        Logger.d("AutoTypeTextView", "index of: " + s + " = " + indexInText);
                        rangeList.add(new ColorRange(start, end, indexInText, tagEnd));

                        offset = s.length() + 7;
                    }
                }
            }

            // Each pass takes a random chunk, clipped to the characters left. If i falls inside an
            // opening tag, the chunk jumps back to the tag's start and takes the whole span. If
            // the chunk would end inside an opening tag, it is cut short just before that tag. The
            // second check uses i and length as already changed by the first.
            while (i < line.length()){
                int length = randomLength(3, 1);
                if(i + length >= line.length()) {
                    length = line.length() - i;
                }

                Logger.d("AutoTypeTextView", "j = " + i + ", length=" + length);

                for(ColorRange r : rangeList){
                    if(r.containsIndex(i)){
                        String color = line.substring(r.start, r.end + 1);
                        i = r.start;
                        length = r.getLength();
                        Logger.d("AutoTypeTextView", "color = " + color + ". j=" + i + ", length=" + length);
                    }

                    if(r.containsIndex(i + length)){
                        length = r.start - i;

                        Logger.d("AutoTypeTextView", "length changed to=" + length);
                    }
                }

                CharSequence append = TextUtils.substring(line, i, i + length);

                Logger.d("AutoTypeTextView", "append=" + append);

                // Spaces become &#160; so Html.fromHtml does not collapse them; chunks with a
                // closing tag are left alone.
                String fromHtml = append.toString().contains("</font>") ? append.toString() : append.toString().replaceAll(" ", "&#160;"); //make sure there is no space error
                Spanned charSequence = Html.fromHtml(fromHtml);

                Logger.d("AutoTypeTextView", "charSequence=" + charSequence);

                // Each chunk is posted, then the thread sleeps option.speed milliseconds. An
                // interrupt during this sleep stops the line and reports failure.
                appendText(charSequence);
                try {
                    Thread.sleep(option.speed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return false;
                }

                i += length;
            }

            // The line break is added only when the caller asks for one and appendString is off,
            // matching the empty-line case above.
            if(addNewLine && !option.appendString)
                appendNewline();
            return true;
        }

        @Override
        public void run() {
            Logger.d("AutoTypeTextView", "run: " + source);
            if(source == null)
                return;
            boolean success;
            try {
                Thread.sleep(option.delayOnStart);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(option.appendString || !source.contains("\n"))
                success = typeLine(source, option, false);
            else {
                String[] split = source.split("\n");
                int n = 0;
                success = false;
                for(String line : split){
                    success = typeLine(line, option, (++n != split.length)); //no new line after the last line
                    // The line delay and the line callback also follow the last line.
                    try {
                        Thread.sleep(option.delayOnNewLine);

                        if(lineCallback != null){
                            Message message = messageHandler.obtainMessage(HandlerValues.CALL_LINE_TYPED_CALLBACK, lineCallback);
                            message.sendToTarget();
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        success = false;
                        break;
                    }
                }
            }

            // After an interrupt the partial output is replaced by the raw source string, so the
            // full message is still shown.
            if(!success){
                messageHandler.obtainMessage(HandlerValues.TYPE_REPLACE_STRING, source).sendToTarget();
            }

            // Cleared before the finish delay, so a new type call can start while the callback is
            // still pending.
            typingThread = null;

            if(callback != null){
                try {
                    Thread.sleep(option.delayOnFinish);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                messageHandler.obtainMessage(HandlerValues.CALL_MESSAGE_DISPLAYED_CALLBACK, callback).sendToTarget();
            }
        }
    }

    /**
     * Message codes that the worker posts and MessageHandler dispatches on.
     */
    private class HandlerValues{

        static final int
                TYPE_REPLACE_STRING = 4,
                TYPE_NEW_LINE = 5,
                TYPE_APPEND_STRING = 6,
                CALL_MESSAGE_DISPLAYED_CALLBACK = 7,
                CALL_LINE_TYPED_CALLBACK = 8;
    }

    /**
     * Runs only from MessageHandler. Each update concatenates onto text and sets the whole
     * sequence again; line breaks are "\r\n".
     */
    private class TextUpdater{
        private void replaceText(CharSequence newText){
            text = newText;
            setText(text);
        }

        private void appendText(CharSequence newText){
            text = TextUtils.concat(text, newText);
            setText(text);
        }

        private void appendNewline(){
            text = TextUtils.concat(text, "\r\n");
            setText(text);
        }

    }

    /**
     * Static, with a weak reference to the view, so queued messages do not keep a detached view
     * alive. Messages arriving after the view is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<AutoTypeTextView> viewRef;

        @SuppressWarnings("WeakerAccess")
        MessageHandler(AutoTypeTextView host){
            viewRef = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AutoTypeTextView v = viewRef.get();
            if(v == null)
                return;
            TextUpdater handlerHelper = v.getHandlerHelper();

            switch (msg.what){
                case HandlerValues.TYPE_REPLACE_STRING:
                    handlerHelper.replaceText((CharSequence) msg.obj);
                    break;

                case HandlerValues.TYPE_APPEND_STRING:
                    handlerHelper.appendText((CharSequence) msg.obj);
                    break;

                case HandlerValues.TYPE_NEW_LINE:
                    handlerHelper.appendNewline();
                    break;

                case HandlerValues.CALL_MESSAGE_DISPLAYED_CALLBACK:
                    ((OnMessageDisplayedCallback) msg.obj).onMessageDisplayed();
                    break;

                case HandlerValues.CALL_LINE_TYPED_CALLBACK:
                    ((LineTypedCallback) msg.obj).onLineTyped();
                    break;
            }
        }
    }
}
