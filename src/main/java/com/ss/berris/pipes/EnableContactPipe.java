/*
 * Deprecated action pipe that asks the console for contact read/write and phone-call permissions.
 * Only if they are granted does it build a ContactPipe and register it with the pipe manager.
 * Right after asking, without waiting for the answer, it removes its input from its folder.
 */
package com.ss.berris.pipes;

import android.Manifest;

import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.GhostActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.util.Logger;

import com.ss.berris.resources.R;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.core.PipeManager;
import indi.shinado.piping.pipes.impl.search.ContactPipe;

@Deprecated
public class EnableContactPipe extends GhostActionPipe {

    public EnableContactPipe(int id) {
        super(id);
    }

    /**
     * Each call makes a new ContactPipe, always with id 1.
     */
    private BasePipe getContactPipe(){
        return new ContactPipe(1);
    }

    private void loadContactPipe(){
        Logger.d("DefaultLauncher", "loadContactPipe");
        BasePipe pipe = getContactPipe();

        // The new pipe gets this pipe's ipManager before it is registered.
        pipe.setIpManager(ipManager);

        ((AbsPipeManager)getPipeManager()).addNewPipe(pipe, context.getPackageName(), new BasePipe.OnItemsLoadedListener() {
            @Override
            public void onItemsLoaded(BasePipe source, int type) {

            }
        });
    }

    @Override
    protected void doExecute(Pipe input, BasePipe.OutputCallback callback) {
        // The callback runs later. A denial is only logged, and removeFromFolder below runs
        // whatever the outcome.
        console.requestPermission(new String[]{
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.CALL_PHONE},
                new PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean granted, boolean showRational) {
                        Logger.d("DefaultLauncher","permissionGranted? " + granted);
                        if (granted) {
                            loadContactPipe();
                        }
                    }
                });


        ((PipeManager)getPipeManager()).removeFromFolder(input);
    }

    @Override
    public String getDisplayName() {
        return context.getString(R.string.p_enable_contact);
    }
}
