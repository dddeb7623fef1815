package com.ss.aris.open.pipes.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import indi.shinado.piping.pipes.core.DefaultPipesLoader;
import indi.shinado.piping.pipes.core.PipeManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScriptExecutorTest {

    @Test
    public void resolvesAppScriptsAndChainsThroughPri() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName contacts = new ComponentName("com.android.contacts", "com.android.contacts.Main");
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(contacts);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(contacts, filter);

        PipeManager manager = new PipeManager(context, null, null, null);
        manager.load(new DefaultPipesLoader(), null);

        Pipe app = ScriptExecutor.getPipe(manager, "pipe://id=2/exe=com.android.contacts");
        assertEquals(2, app.getId());
        assertEquals("com.android.contacts", app.getExecutable());

        // a chain: the last pipe comes back, linked to the one before it
        String alias = ScriptConvertor.getScript(18, "pipe://id=2/exe=x");
        Pipe chained = ScriptExecutor.getPipe(manager, "pipe://id=2/exe=com.android.contacts" + ScriptConvertor.PIPE + "pipe://id=2/exe=com.android.contacts");
        assertEquals(app, chained.getPrevious().get());
        // values holding '/' and '>' survive the script
        assertEquals("pipe://id=2/exe=x", PRI.parse(alias).getExecutable());

        assertNull(ScriptExecutor.getPipe(manager, "pipe://id=2/exe=com.not.installed"));
        assertNull(ScriptExecutor.getPipe(manager, "not a script"));
    }
}
