package indi.shinado.piping.console.base;

import android.view.View;

/**
 * A dialog shown inside the console's display: a hint line, an image (a drawable, or a layout
 * given by an ImageSnip), a title, a message and up to two buttons.
 */
public class DialogMessage {

    /**
     * An image made of a layout.
     */
    public static abstract class ImageSnip {
        /**
         * The layout resource to inflate; setup then fills the inflated view.
         */
        public abstract int getLayout();

        /**
         * Fills the inflated layout.
         */
        public void setup(View view) {
        }
    }

    public interface OnCloseListener {
        void onDismiss();
    }

    public String title;
    public String content;
    public int hint_icon;
    public String hint_message;
    public int image;
    public ImageSnip snip;
    public String btnPositive;
    public String btnNegative;
    public View.OnClickListener positiveBtnClickListener;
    public View.OnClickListener negativeBtnClickListener;
    public OnCloseListener closeListener;

    public static DialogMessage getInstance(String title, String content) {
        // Only the title and content are set here. Every other field stays 0 or null until its
        // setter is called.
        DialogMessage message = new DialogMessage();
        message.title = title;
        message.content = content;
        return message;
    }

    /**
     * Each setter returns this, so a dialog can be built in one chain.
     */
    public DialogMessage setHint(int icon, String message) {
        this.hint_icon = icon;
        this.hint_message = message;
        return this;
    }

    public DialogMessage setImage(int image) {
        this.image = image;
        return this;
    }

    /**
     * The layout image is kept in its own field, apart from the drawable id set above.
     */
    public DialogMessage setImage(ImageSnip snip) {
        this.snip = snip;
        return this;
    }

    /**
     * A button's text and its click listener are always set together.
     */
    public DialogMessage setPositiveButton(String text, View.OnClickListener listener) {
        this.btnPositive = text;
        this.positiveBtnClickListener = listener;
        return this;
    }

    public DialogMessage setNegativeButton(String text, View.OnClickListener listener) {
        this.btnNegative = text;
        this.negativeBtnClickListener = listener;
        return this;
    }

    public DialogMessage setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
        return this;
    }
}
