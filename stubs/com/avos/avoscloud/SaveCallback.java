// Stand-in for the LeanCloud (AVOS) cloud SDK (see AVOSCloud): told on the main thread when a
// save ends, with null or the error.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
