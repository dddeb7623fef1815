// Stand-in for the LeanCloud (AVOS) cloud SDK (see AVOSCloud): a file "uploaded" into the
// avoscloud-files folder beside the data file; its url is that file's file:// address.
package com.avos.avoscloud;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AVFile {

    private final String name;
    private final byte[] data;
    private String url;

    public AVFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Writes on the calling thread and reports progress once, 100, only on success; the SDK
     * uploads in the background, reporting progress along the way.
     */
    public void saveInBackground(final SaveCallback saveCallback, final ProgressCallback progressCallback) {
        AVException error = null;
        try {
            File dir = new File(AVOSCloud.dataFile().getAbsoluteFile().getParentFile(), "avoscloud-files");
            dir.mkdirs();
            File file = new File(dir, LocalStore.newId() + "-" + name);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            url = Uri.fromFile(file).toString();
        } catch (IOException e) {
            error = new AVException(AVException.STORAGE_ERROR, e.getMessage());
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        LocalStore.post(new Runnable() {
            @Override
            public void run() {
                if (result == null && progressCallback != null) {
                    progressCallback.done(100);
                }
                saveCallback.done(result);
            }
        });
    }
}
