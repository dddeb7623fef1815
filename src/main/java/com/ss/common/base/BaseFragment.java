package com.ss.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

/**
 * Base of the host's fragments: views looked up in the fragment's own view, the back key handed
 * to the fragment first (TerminalActivity), and a log tag.
 */
public abstract class BaseFragment extends Fragment {

    private boolean destroyed = false;

    public View findCachedView(int id) {
        View root = getView();
        // Looked up from the current view each time; null before the view is created and after
        // onDestroyView.
        return root == null ? null : root.findViewById(id);
    }

    public View findView(int id) {
        return findCachedView(id);
    }

    public void clearViewCache() {
    }

    public void clearCachedViews() {
        clearViewCache();
    }

    /**
     * @return true when the fragment handled the back key itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void log(String message) {
        Log.d(getClass().getSimpleName(), String.valueOf(message));
    }

    public void logMessage(String message) {
        log(message);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * True when the fragment can no longer touch its views or its activity.
     */
    public boolean isStateInvalid() {
        FragmentActivity activity = getActivity();
        // Any one condition is enough; for example, a fragment that is detached but not yet
        // destroyed is already invalid.
        return destroyed || activity == null || activity.isFinishing() || isDetached() || !isAdded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subclasses that keep views override clearViewCache, which is called here once the view
        // is gone.
        clearCachedViews();
    }

    @Override
    public void onDestroy() {
        // Set before super, so isStateInvalid already returns true for the rest of the
        // destruction.
        destroyed = true;
        super.onDestroy();
    }
}
