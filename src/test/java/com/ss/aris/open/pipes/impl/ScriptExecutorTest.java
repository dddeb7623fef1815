/*
 * Checks script resolution against a real PipeManager filled by DefaultPipesLoader, inside
 * Robolectric, with one launcher activity registered on the shadow package manager so that an app
 * script can resolve. The first test follows a single app pipe, a chain joined by
 * ScriptConvertor.PIPE, a value holding script characters, and two scripts that must give null.
 * The second test uses a hand-made IPipeManager so that a ${name} placeholder in a display text is
 * filled from a pipe's own output. The third sends a ShareIntent through its text form and back.
 */
package com.ss.aris.open.pipes.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.IPipeManager;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import indi.shinado.piping.pipes.core.DefaultPipesLoader;
import indi.shinado.piping.pipes.core.PipeManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScriptExecutorTest {

    @Test
    public void resolvesAppScriptsAndChainsThroughPri() {
        Context context = RuntimeEnvironment.getApplication();
        // The app script below resolves because this component is registered with a MAIN/LAUNCHER
        // filter; the package at the end of the test has no such entry and comes back null.
        ComponentName contacts = new ComponentName("com.android.contacts", "com.android.contacts.Main");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(contacts);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(contacts, filter);

        // The null arguments are passed as they are, and load runs before any lookup, since every
        // getPipe call in this test goes through this manager.
        PipeManager manager = new PipeManager(context, null, null, null);
        manager.load(new DefaultPipesLoader(), null);

        // The script names the pipe by id and executable, and the resolved pipe reports both back:
        // id 2 and the package name.
        Pipe app = ScriptExecutor.getPipe(manager, "pipe://id=2/exe=com.android.contacts");
        assertEquals(2, app.getId());
        assertEquals("com.android.contacts", app.getExecutable());

        // a chain: the last pipe comes back, linked to the one before it
        String alias = ScriptConvertor.getScript(18, "pipe://id=2/exe=x");
        // The same app script appears on both sides of ScriptConvertor.PIPE, and the previous link
        // of the returned pipe, read through get(), must equal the single pipe resolved above.
        Pipe chained = ScriptExecutor.getPipe(manager, "pipe://id=2/exe=com.android.contacts" + ScriptConvertor.PIPE + "pipe://id=2/exe=com.android.contacts");
        assertEquals(app, chained.getPrevious().get());
        // values holding '/' and '>' survive the script
        assertEquals("pipe://id=2/exe=x", PRI.parse(alias).getExecutable());

        // A package with no registered launcher activity gives null, and so does text that is not
        // a script at all; neither throws.
        assertNull(ScriptExecutor.getPipe(manager, "pipe://id=2/exe=com.not.installed"));
        assertNull(ScriptExecutor.getPipe(manager, "not a script"));
    }

    @Test
    public void displayTextTakesAPipesOutputAsItIs() {
        // The name price is what lets the manager below hand this pipe out for the ${price}
        // placeholder.
        final Pipe price = new Pipe(1, "price");
        // execute emits a fixed string whose '$' must be pasted in literally, as the expected
        // "costs $5 now" shows.
        price.setBasePipe(new BasePipe(1) {
            @Override
            protected void execute(Pipe pipe, OutputCallback callback) {
                callback.onOutput("$5");
            }
        });
        // Only getPipeByName answers; both script lookups return null or do nothing, so the
        // placeholder can only be filled by name.
        IPipeManager manager = new IPipeManager() {
            @Override
            public Pipe getPipeByName(String name) {
                return name.equals("price") ? price : null;
            }

            @Override
            public Pipe getPipeByScript(String script) {
                return null;
            }

            @Override
            public void getPipeByScript(String script, OnPipeLoadedListener listener) {
            }
        };
        final List<String> shown = new ArrayList<>();
        // The callback collects every output, and the assertion wants exactly one call carrying
        // the whole text with the placeholder replaced.
        ScriptExecutor.executeDisplay(manager, "costs ${price} now", new BasePipe.OutputCallback() {
            @Override
            public void onOutput(String output) {
                shown.add(output);
            }
        });
        assertEquals(Arrays.asList("costs $5 now"), shown);
    }

    @Test
    public void aShareIntentKeepsItsUriExtrasThroughItsText() {
        ShareIntent share = new ShareIntent(Intent.ACTION_SEND);
        // The Uri's query holds '?' and '=', and Uri.EMPTY is added too; both must come back equal
        // after toString and from, along with the action.
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/1?size=2"));
        share.putExtra("empty", Uri.EMPTY);
        Intent back = ShareIntent.from(share.toString()).toIntent();
        assertEquals(Intent.ACTION_SEND, back.getAction());
        assertEquals(Uri.parse("content://media/1?size=2"), back.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Uri.EMPTY, back.getParcelableExtra("empty"));
    }
}
