/*
 * Runs console pipes through PipesTerminal: ls listing installed apps and feeding a chain, lock
 * and slock, and signing in and out. A sign-in by name is checked through await, because its reply
 * can come after type returns. Sign-in with no name is seen through an event on the default
 * EventBus, caught by this class's own subscriber method.
 */
package indi.shinado.piping.pipes.impl.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.avos.avoscloud.AVOSCloud;
import com.ss.aris.open.pipes.impl.ScriptConvertor;
import com.ss.arison.TestConsole;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import indi.shinado.piping.account.LoginRequestEvent;
import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsolePipesTest {

    /**
     * Set by onLoginRequest while this test object is registered with the bus; it stays null
     * otherwise.
     */
    private LoginRequestEvent loginRequest;

    @Subscribe
    public void onLoginRequest(LoginRequestEvent event) {
        loginRequest = event;
    }

    @Test
    public void lsListsTheAppsAndGivesThemToTheNextPipeAsAnArray() {
        // Both apps are installed before the terminal is built.
        TestConsole.installApp("com.beta", "Beta");
        TestConsole.installApp("org.alpha", "Alpha");
        PipesTerminal terminal = new PipesTerminal();

        // the launcher itself is one of the apps
        assertEquals("Alpha\nBeta\nHUD\n3 apps. ", terminal.type("ls"));

        // This text finds the DEVELOPER pipe, as the search test shows; startsWith is one of the
        // pipes hidden outside developer mode.
        terminal.type("dddddvlp");
        // ls hands its apps on, startsWith keeps the one starting with com.b, and the output is
        // the script ScriptConvertor builds from 2 and com.beta.
        assertEquals(ScriptConvertor.getScript(2, "com.beta"), terminal.type("ls>startsWith com.b"));
    }

    @Test
    public void lockAndScreenLockLockTheConsole() {
        PipesTerminal terminal = new PipesTerminal();
        terminal.type("lock");
        assertTrue(terminal.console.locked);
        assertFalse(terminal.console.blind);
        terminal.console.unlock();

        // slock also turns blind mode on, and unlocking must turn it off again.
        terminal.type("slock");
        assertTrue(terminal.console.locked);
        assertTrue(terminal.console.blind);
        terminal.console.unlock();
        assertFalse(terminal.console.blind);
    }

    @Test
    public void signInByNameThenSignOut() throws InterruptedException {
        // Initialized before the terminal, so the account pipes find the library ready.
        AVOSCloud.initialize(RuntimeEnvironment.getApplication(), "", "");
        PipesTerminal terminal = new PipesTerminal();

        int from = terminal.console.lines.size();
        terminal.type("signin alice");
        // The reply may come later, so await polls for up to two seconds.
        assertEquals("Signed in as alice. ", terminal.await(from, 2000));
        assertEquals("alice", new UserManager(terminal.host).getUser().nickName);
        assertEquals("You are signed in as alice. Please sign out first. ", terminal.type("signin bob"));

        assertEquals("alice signed out. ", terminal.type("signout"));
        assertNull(new UserManager(terminal.host).getUser());
        assertEquals("You are not signed in. ", terminal.type("signout"));

        // with no name the host is asked for its sign-in screen
        EventBus.getDefault().register(this);
        // Registered only around this call, so the recorded event comes from this step.
        terminal.type("signin");
        EventBus.getDefault().unregister(this);
        assertEquals(0, loginRequest.flag);
    }
}
