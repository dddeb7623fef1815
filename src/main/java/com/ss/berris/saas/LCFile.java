/*
 * Wraps one cloud-store file: setup builds it from a name and bytes, and save uploads it in the
 * background. During the upload, percentages go to the progress callback. The stored file's url,
 * or the error message, then goes to the result callback. setup has to run before save, because
 * save works on the file that setup creates.
 */
package com.ss.berris.saas;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.ProgressCallback;
import com.avos.avoscloud.SaveCallback;

import indi.shinado.piping.saas.IProgressCallback;
import indi.shinado.piping.saas.ISucceedCallback;

/**
 * A file for the cloud object store; save uploads it and hands its url to the callback.
 */
public class LCFile {

    private AVFile file;

    public void setup(String name, byte[] bytes) {
        file = new AVFile(name, bytes);
    }

    public void save(final ISucceedCallback callback, final IProgressCallback progress) {
        file.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    callback.onSucceed(file.getUrl());
                } else {
                    callback.onFail(e.getMessage());
                }
            }
        }, new ProgressCallback() {
            @Override
            public void done(Integer percentDone) {
                progress.onProgress(percentDone);
            }
        });
    }
}
