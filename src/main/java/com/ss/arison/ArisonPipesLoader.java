/*
 * Extends the default pipe loader by adding this launcher's pipes to the collection the base
 * loader returns. Contact search is added only when the contact and call permissions are all
 * granted and contacts are enabled in the internal config; otherwise a pipe for enabling contacts
 * takes its place. Lock pipes depend on whether the console implements ILock. The remaining
 * action, folder and developer pipes are always added, each built with a fixed integer id.
 */
package com.ss.arison;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.arison.folder.ApplicationFolderPipe;
import com.ss.arison.folder.FolderPipe;
import com.ss.arison.multiple.AppDrawerPipe;
import com.ss.arison.multiple.Switch2KeyboardPipe;
import com.ss.arison.multiple.WallpaperPipe;
import com.ss.berris.pipes.CustomizeHelperPipe;
import com.ss.berris.pipes.EnableContactPipe;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.core.DefaultPipesLoader;
import indi.shinado.piping.pipes.impl.action.BluetoothPipe;
import indi.shinado.piping.pipes.impl.action.ConfigPipe;
import indi.shinado.piping.pipes.impl.action.CopyPipe;
import indi.shinado.piping.pipes.impl.action.FlashPipe;
import indi.shinado.piping.pipes.impl.action.LockPipe;
import indi.shinado.piping.pipes.impl.action.LsPipe;
import indi.shinado.piping.pipes.impl.action.SLockPipe;
import indi.shinado.piping.pipes.impl.action.SignInPipe;
import indi.shinado.piping.pipes.impl.action.SignOutPipe;
import indi.shinado.piping.pipes.impl.action.TtsPipe;
import indi.shinado.piping.pipes.impl.action.WiFiPipe;
import indi.shinado.piping.pipes.impl.action.coding.CodingPipe;
import indi.shinado.piping.pipes.impl.action.developer.BarPipe;
import indi.shinado.piping.pipes.impl.action.developer.BodyPipe;
import indi.shinado.piping.pipes.impl.action.developer.DeveloperPipe;
import indi.shinado.piping.pipes.impl.action.developer.EndWithPipe;
import indi.shinado.piping.pipes.impl.action.developer.HttpPipe;
import indi.shinado.piping.pipes.impl.action.developer.ImagePipe;
import indi.shinado.piping.pipes.impl.action.developer.JArrayPipe;
import indi.shinado.piping.pipes.impl.action.developer.JGetPipe;
import indi.shinado.piping.pipes.impl.action.developer.JParentPipe;
import indi.shinado.piping.pipes.impl.action.developer.ReplacePipe;
import indi.shinado.piping.pipes.impl.action.developer.SplitPipe;
import indi.shinado.piping.pipes.impl.action.developer.StartWithPipe;
import indi.shinado.piping.pipes.impl.action.developer.SubStringPipe;
import indi.shinado.piping.pipes.impl.action.developer.SubmitPipe;
import indi.shinado.piping.pipes.impl.action.mylocation.MyLocationPipe;
import indi.shinado.piping.pipes.impl.action.note.NotePipe;
import indi.shinado.piping.pipes.impl.action.snake.SnakePipe;
import indi.shinado.piping.pipes.impl.action.weather.WeatherPipe;
import indi.shinado.piping.pipes.impl.manage.AddPipe;
import indi.shinado.piping.pipes.impl.manage.RemovePipe;
import indi.shinado.piping.pipes.impl.search.ContactPipe;
import indi.shinado.piping.pipes.impl.shell.ShellPipe;
import indi.shinado.piping.pipes.impl.talk.TestChatPipe;

import java.util.Collection;

public class ArisonPipesLoader extends DefaultPipesLoader {

    /**
     * Returns true only when the permission is granted right now; a denied permission gives false,
     * so the contact choice below is made again on each load.
     */
    private boolean hasPermission(Context context, String permissionToCheck) {
        return ContextCompat.checkSelfPermission(context, permissionToCheck) ==
                PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected Collection<BasePipe> loadFromLocal(Context context, Console console) {
        // The base loader's collection is extended in place and then returned, so it must accept
        // add; pipes enter it in the order written below.
        Collection<BasePipe> mPipes = super.loadFromLocal(context, console);

        // All four checks must pass. For example, with both contact permissions granted but
        // CALL_PHONE denied, the else branch adds id 19 instead of id 1. The && chain stops at the
        // first failure, so the InternalConfigs object is built only once all three permissions
        // are granted. Exactly one of the two contact pipes is added.
        if (hasPermission(context, Manifest.permission.READ_CONTACTS)
                && hasPermission(context, Manifest.permission.WRITE_CONTACTS)
                && hasPermission(context, Manifest.permission.CALL_PHONE)
                && new InternalConfigs(context, context.getPackageName()).isContactsEnabled()) {
            mPipes.add(new ContactPipe(1));
        } else {
            // asks for the contact permissions and then loads the contact pipe; hidden id 19, so
            // it starts in the folder, and leaves it once run
            mPipes.add(new EnableContactPipe(19));
        }

        // the numbers are the pipe ids
        mPipes.add(new LsPipe(30));
        mPipes.add(new WiFiPipe(31));
        mPipes.add(new CopyPipe(11));
        mPipes.add(new FlashPipe(32));
        mPipes.add(new BluetoothPipe(33));
        mPipes.add(new WeatherPipe(34));
        mPipes.add(new TtsPipe(35));
        mPipes.add(new ConfigPipe(10));
        mPipes.add(new AddPipe(27));
        mPipes.add(new RemovePipe(28));
        mPipes.add(new SignOutPipe(48));
        mPipes.add(new SignInPipe(51));
        mPipes.add(new CustomizeHelperPipe(43));
        // LockPipe and SLockPipe need a console that implements ILock; on any other console, ids
        // 36 and 37 are never added.
        if (console instanceof ILock) {
            mPipes.add(new LockPipe(36));
            mPipes.add(new SLockPipe(37));
        }
        mPipes.add(new MyLocationPipe(38));
        mPipes.add(new SnakePipe(39));
        mPipes.add(new CodingPipe(40));
        mPipes.add(new NotePipe(50));
        // Ids 101 to 105 form one block, but ApplicationFolderPipe's 102 is added after the
        // others, so id order and add order differ.
        mPipes.add(new FolderPipe(101));
        mPipes.add(new AppDrawerPipe(103));
        mPipes.add(new Switch2KeyboardPipe(104));
        mPipes.add(new WallpaperPipe(105));
        mPipes.add(new ShellPipe(52));
        mPipes.add(new TestChatPipe(53));
        mPipes.add(new ApplicationFolderPipe(102));

        // developer mode ("dddddvlp") and the pipes it shows
        mPipes.add(new DeveloperPipe(60));
        // The remaining developer pipes take consecutive ids 61 through 73 after DeveloperPipe's
        // 60. No id added in this method repeats, so a new pipe needs an unused one.
        mPipes.add(new BarPipe(61));
        mPipes.add(new BodyPipe(62));
        mPipes.add(new EndWithPipe(63));
        mPipes.add(new HttpPipe(64));
        mPipes.add(new ImagePipe(65));
        mPipes.add(new JArrayPipe(66));
        mPipes.add(new JGetPipe(67));
        mPipes.add(new JParentPipe(68));
        mPipes.add(new ReplacePipe(69));
        mPipes.add(new SplitPipe(70));
        mPipes.add(new StartWithPipe(71));
        mPipes.add(new SubStringPipe(72));
        mPipes.add(new SubmitPipe(73));

        // Returns the base collection itself, now holding every pipe added above.
        return mPipes;
    }

}
