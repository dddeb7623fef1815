/*
 * Developer pipe that only supplies the display name BODY and keeps every inherited behaviour.
 */
package indi.shinado.piping.pipes.impl.action.developer;

public class BodyPipe extends AbsDeveloperPipe{

    public BodyPipe(int index) {
        super(index);
    }

    @Override
    public String getDisplayName() {
        return "BODY";
    }

}
