/*
 * Turns a number into a text bar of 20 cells, with one solid block for each 5 units and light
 * shade for the remaining cells.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import com.ss.aris.open.pipes.entity.Pipe;

public class BarPipe extends AbsDeveloperPipe {

    public BarPipe(int index) {
        super(index);
    }

    @Override
    public void acceptInput(Pipe source, String input, Pipe.PreviousPipes pre, OutputCallback callback) {
        try {
            int num = Integer.parseInt(input);

            int total = 20;
            // Integer division sets the fill: 47 gives 9 solid cells, 100 or more fills all 20,
            // and negative values fill none.
            int realNum = num / 5; //for 5's divide

            String bar = "";
            for(int i = 0; i < total; i++){
                if(i < realNum){
                    bar += "\u2588";
                }else{
                    bar += "\u2591";
                }
            }

            callback.onOutput(bar);

        } catch (NumberFormatException e) {
            callback.onOutput(e.getMessage());
        }
    }

    @Override
    public String getDisplayName() {
        return "BAR";
    }


}
