/*
 * Stand-in for android.arch.lifecycle.ViewModel (android.arch.lifecycle:viewmodel is not served in any
 * version). Only what support-fragment 28 reaches: a model that a ViewModelStore clears.
 */
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
