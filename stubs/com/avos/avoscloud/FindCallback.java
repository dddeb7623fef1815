// Stand-in for the LeanCloud (AVOS) cloud SDK (see AVOSCloud): given on the main thread the
// objects a query found, or the error.
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> {
    public abstract void done(List<T> list, AVException e);
}
