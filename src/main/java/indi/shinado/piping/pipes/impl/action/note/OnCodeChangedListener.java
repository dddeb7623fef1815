/*
 * Callback interface that hands an edited code string to a listener.
 */
package indi.shinado.piping.pipes.impl.action.note;

public interface OnCodeChangedListener {
    void onCodeChanged(String code);
}
