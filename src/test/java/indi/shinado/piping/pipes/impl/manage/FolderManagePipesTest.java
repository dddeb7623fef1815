/*
 * Tests adding pipes to the folder and removing them, read back as the manager's alias display
 * names in the order getAliases returns. Adding is tried by name, repeated, with an unknown name
 * and with the pipe before it in a chain.
 */
package indi.shinado.piping.pipes.impl.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ss.aris.open.pipes.entity.Pipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderManagePipesTest {

    private static List<String> folder(PipesTerminal terminal) {
        List<String> names = new ArrayList<>();
        // The names keep the order of getAliases, which the assertions read as the order pipes
        // were added.
        for (Pipe alias : terminal.manager.getAliases()) names.add(alias.getDisplayName());
        return names;
    }

    @Test
    public void addsPipesToTheFolderAndRemovesThem() {
        PipesTerminal terminal = new PipesTerminal();
        // by name, also one that search never offers
        assertEquals("wallpaper added to the folder. ", terminal.type("add wallpaper"));
        assertEquals("wallpaper is in the folder already. ", terminal.type("add wallpaper"));
        // The reply quotes the unknown word as typed.
        assertEquals("Unable to find nothing. ", terminal.type("add nothing"));
        // the pipe before in a chain, which isn't run
        assertEquals("snake added to the folder. ", terminal.type("snake>add"));
        // The chained snake was added, not run, so no game overlay opened.
        assertTrue(terminal.console.overlays.isEmpty());
        assertEquals("[wallpaper, snake]", folder(terminal).toString());

        assertEquals("wallpaper removed from the folder. ", terminal.type("remove wallpaper"));
        assertEquals("wallpaper is not in the folder. ", terminal.type("remove wallpaper"));
        // Only snake remains.
        assertEquals("[snake]", folder(terminal).toString());
    }
}
