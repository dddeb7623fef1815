/*
 * Drives folder overlays through PipesTerminal, which takes typed commands and exposes its
 * console, host, manager and pipes. In the first test, typing folder opens a FolderOverlayView,
 * and the following add and remove commands change what it lists; the test reads the adapter's
 * item count after each one. Other tests check the icons of folder items after a manual 260 by 260
 * measure and layout, and check the apps folder, including the setting that hides app icons.
 */
package com.ss.arison.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.TestConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.impl.PipesTerminal;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderPipesTest {

    @Test
    public void folderShowsTheAliasesAndKeepsUpWithTheFolder() {
        // Adding wallpaper before opening the folder gives it one item when it opens.
        PipesTerminal terminal = new PipesTerminal();
        terminal.type("add wallpaper");
        terminal.type("folder");
        // The default pipe of the terminal's pipe 101 is the key under which the console holds the
        // overlay and its close callback.
        Pipe folder = terminal.pipe(101).getDefaultPipe();
        FolderOverlayView view = (FolderOverlayView) terminal.console.getOverlayByPipe(folder);
        assertEquals(1, view.getAdapter().getItemCount());

        // The open overlay follows each add and remove without being reopened: 1, then 2, then 1
        // again.
        terminal.type("add snake");
        assertEquals(2, view.getAdapter().getItemCount());
        terminal.type("remove wallpaper");
        assertEquals(1, view.getAdapter().getItemCount());

        // closed the first time, a guide tells how to open it again
        AdvanceConsole.ViewEventCallback closing = terminal.console.overlayCallbacks.get(folder);
        // onViewClosed returns true both times, but only the first close sets the host's
        // dialogView.
        assertTrue(closing.onViewClosed());
        assertNotNull(terminal.host.dialogView);
        // Cleared by hand so the second close can be seen not to set it again.
        terminal.host.dialogView = null;
        assertTrue(closing.onViewClosed());
        assertNull(terminal.host.dialogView);
    }

    @Test
    public void folderItemsShowTheIconsOfWhatTheyRun() {
        // The label is the name the typed add alpha0 command refers to.
        TestConsole.installApp("com.example.alpha", "Alpha0");
        Drawable appIcon = new ColorDrawable(Color.RED);
        // A distinct drawable lets assertSame prove that the item uses this exact icon.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.alpha", appIcon);
        PipesTerminal terminal = new PipesTerminal();
        terminal.type("add wallpaper");
        terminal.type("add alpha0");
        terminal.type("folder");
        FolderOverlayView view = (FolderOverlayView) terminal.console.getOverlayByPipe(terminal.pipe(101).getDefaultPipe());
        // Measure and layout are run by hand so that the item children exist to be read.
        view.measure(View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 260, 260);
        // Child 0 is wallpaper, added first, and only needs some drawable; child 1 is the app and
        // must hold the installed icon itself.
        assertNotNull(((FolderItemLayout) view.getChildAt(0)).getIconView().getDrawable());
        assertSame(appIcon, ((FolderItemLayout) view.getChildAt(1)).getIconView().getDrawable());
    }

    @Test
    public void appsShowsTheInstalledAppsInAFolder() {
        PipesTerminal terminal = new PipesTerminal();
        terminal.type("apps");
        FolderOverlayView view = (FolderOverlayView) terminal.console.getOverlayByPipe(terminal.pipe(102).getDefaultPipe());
        // the launcher itself is the one app
        assertEquals(1, view.getAdapter().getItemCount());
    }

    @Test
    public void appsInAFolderHaveNoIconWhenTheSettingIsOff() {
        // Set to false before the terminal is created.
        new InternalConfigs(RuntimeEnvironment.getApplication()).displayAppIconInFolder(false);
        PipesTerminal terminal = new PipesTerminal();
        terminal.type("apps");
        FolderOverlayView view = (FolderOverlayView) terminal.console.getOverlayByPipe(terminal.pipe(102).getDefaultPipe());
        view.measure(View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 260, 260);
        // GONE rather than INVISIBLE, so the icon takes no space in the item.
        assertEquals(View.GONE, ((FolderItemLayout) view.getChildAt(0)).getIconView().getVisibility());
    }
}
