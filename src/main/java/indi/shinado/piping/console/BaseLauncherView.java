/*
 * Base launcher activity hosted as a dynamically loaded plugin: onCreate reads whether to animate
 * and builds a global configuration, plus one scoped to the plugin package when launched
 * externally. Pause and resume record the pause time and the resumed flag, and forward to the
 * superclass lifecycle only for internal launches. Each resume calls the resume hook for
 * subclasses.
 */
package indi.shinado.piping.console;

import android.os.Bundle;

import com.talvadex.dynamicload.DLBasePluginActivity;
import com.ss.aris.open.util.Logger;

import indi.shinado.piping.config.InternalConfigs;

public abstract class BaseLauncherView extends DLBasePluginActivity {

    protected long pauseTime = 0;

    protected boolean isResumed = true;
    protected InternalConfigs configurations;
    protected InternalConfigs globalConfig;

    protected boolean isShouldAnimate() {
        return shouldAnimate;
    }

    private boolean shouldAnimate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d("DefaultLauncher", "onCreate. ");

        // Defaults to animating when the key is absent, or there is no bundle (an internal launch).
        shouldAnimate = savedInstanceState == null || savedInstanceState.getBoolean("extra.should.animate", true);

        globalConfig = new InternalConfigs(that);
        // Uses the plugin package's configuration only for external launches with a known package;
        // otherwise it is built the same way as globalConfig.
        configurations = mFrom == FROM_EXTERNAL && mPluginPackage != null ? new InternalConfigs(that, mPluginPackage.packageName) : new InternalConfigs(that);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.d("DefaultLauncher", "onPause");

        if (mFrom == FROM_INTERNAL){
            super.onPause();
        }
        pauseTime = System.currentTimeMillis();
        isResumed = false;
    }

    // true only until the first resume
    private boolean firstResume = true;

    @Override
    public void onResume() {
        Logger.d("DefaultLauncher", "onResume");

        if (mFrom == FROM_INTERNAL){
            super.onResume();
        }
        isResumed = true;
        // Subclasses get true on the first resume after creation and false afterwards.
        resume(firstResume);
        firstResume = false;


    }

    protected void resume(boolean fromInit) {
    }
}
