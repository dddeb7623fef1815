/*
 * Stand-in for android.arch.lifecycle.ViewModelStoreOwner (not served): the interface that
 * support-fragment 28's FragmentActivity and Fragment implement.
 */
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
