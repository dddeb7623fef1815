/*
 * Takes the note pipe through writing a note in its editor overlay, saving it to shared
 * preferences, and seeing it offered in a menu the next time. Unlike the other tests here, it runs
 * with CommonApplication.
 */
package indi.shinado.piping.pipes.impl.action.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ss.common.CommonApplication;
import android.content.Context;
import android.os.Looper;

import com.github.ahmadaghazadeh.editor.widget.CodeEditor;
import com.ss.aris.open.pipes.entity.Pipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class NotePipeTest {

    @Test
    public void writesANoteSavesItAndOffersItNextTime() {
        PipesTerminal terminal = new PipesTerminal();
        terminal.type("note");
        // Pipe 50's editor overlay is stored under its default pipe.
        Pipe note = terminal.pipe(50).getDefaultPipe();
        CodeEditor editor = (CodeEditor) terminal.console.getOverlayByPipe(note);
        // While the editor is open the console's IO is disconnected.
        assertFalse(terminal.console.ioConnected);

        // the save, quit, new and delete options show 200 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Four options appear; the first one is run, and the saved note below shows it saves.
        assertEquals(4, terminal.console.results.size());
        editor.setText("buy milk", 1);
        terminal.console.results.get(0).startExecution();

        // Notes are kept in the p_note preferences, with the title as key and the text as value.
        // This note is the only entry.
        Map<String, ?> notes = terminal.host.getSharedPreferences("p_note", Context.MODE_PRIVATE).getAll();
        String title = notes.keySet().iterator().next();
        assertEquals("buy milk", notes.get(title));
        // Saving closes the overlay and reconnects IO.
        assertTrue(terminal.console.overlays.isEmpty());
        assertTrue(terminal.console.ioConnected);

        String menu = terminal.type("note");
        assertTrue(menu, menu.startsWith("Please select one of the followings."));
        assertTrue(menu, menu.contains("1.</font> " + title));
        // 7 matches no menu entry, so no note opens.
        assertEquals("Note not started. ", terminal.type("7"));
    }
}
