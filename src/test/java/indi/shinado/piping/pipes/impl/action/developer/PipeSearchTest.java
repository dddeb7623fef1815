/*
 * Tests how search ranks pipes and how developer mode filters them, on a PipeManager loaded with
 * three developer pipes and no console. The search listener replaces shown with each result's
 * display name, so every assertion sees only the latest search.
 */
package indi.shinado.piping.pipes.impl.action.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.core.PipeManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PipeSearchTest {

    private final List<String> shown = new ArrayList<>();

    private PipeManager manager() {
        Context context = RuntimeEnvironment.getApplication();
        PipeManager manager = new PipeManager(context, null, null, null);
        manager.setSearchListener(new PipeManager.SearchListener() {
            @Override
            public void onResult(Collection<Pipe> results, Instruction instruction) {
                // Cleared on each call, so shown never mixes two searches.
                shown.clear();
                for (Pipe pipe : results) shown.add(pipe.getDisplayName());
            }
        });
        manager.load(new IPipesLoader() {
            @Override
            public Collection<BasePipe> load(Context c, com.ss.aris.open.console.Console console) {
                // Ids 60 to 62; the loader ignores the context and console it is given.
                return new ArrayList<BasePipe>(Arrays.asList(new DeveloperPipe(60), new EndWithPipe(61), new StartWithPipe(62)));
            }
        }, null);
        return manager;
    }

    @Test
    public void typedTextFindsTheMatchingPipesBestFirst() {
        // Developer mode is stored before the manager loads; the second test skips this and
        // expects no matches.
        new InternalConfigs(RuntimeEnvironment.getApplication()).setDeveloper(true);
        PipeManager manager = manager();

        // "sta" appears only in startsWith.
        manager.search("sta");
        assertEquals(Arrays.asList("startsWith"), shown);

        // "with" stands earlier in "endsWith" than in "startsWith"
        manager.search("with");
        assertEquals(Arrays.asList("endsWith", "startsWith"), shown);

        // This exact text finds the DEVELOPER pipe.
        manager.search("dddddvlp");
        assertEquals(Arrays.asList("DEVELOPER"), shown);

        // Empty text gives no matches.
        manager.search("");
        assertTrue(shown.isEmpty());
    }

    @Test
    public void developerPipesStayHiddenOutsideDeveloperMode() {
        PipeManager manager = manager();
        manager.search("with");
        // Without developer mode, matching text still shows nothing.
        assertTrue(shown.isEmpty());
    }
}
