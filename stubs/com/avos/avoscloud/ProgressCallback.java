// Stand-in for the LeanCloud (AVOS) cloud SDK (see AVOSCloud): the percentage of a file upload.
package com.avos.avoscloud;

public abstract class ProgressCallback {
    public abstract void done(Integer percentDone);
}
