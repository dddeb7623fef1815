// Stand-in for the LeanCloud (AVOS) cloud SDK (see AVOSCloud): given on the main thread the
// signed-in user, or the error.
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> {
    public abstract void done(T user, AVException e);
}
