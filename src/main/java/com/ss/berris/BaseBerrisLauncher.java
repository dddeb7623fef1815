/*
 * Extends the console launcher so a theme can either run inside the host app or be opened on its
 * own (mFrom 0). On its own, onSystemReady checks for the host package and shows a dialog that
 * opens either the host's theme-apply screen or the host's web page, then finishes. The parent's
 * startup is held back until that dialog is dismissed. Inside the host, it adds default alias
 * pipes once per mFrom value and applies a preview background. It also supplies a mapped icon pack
 * manager and a button-style contact pipe, and keeps lifecycle flags for subclasses.
 */
package com.ss.berris;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.util.Logger;
import com.ss.berris.res.R2;
import com.ss.berris.impl.IconEntry;
import com.ss.berris.impl.MappedIconPackManager;
import com.ss.berris.impl.ResultViewBase;
import com.ss.berris.pipes.ButtonStyleContactPipe;

import org.greenrobot.eventbus.EventBus;

import indi.shinado.piping.console.DefaultLauncher;
import indi.shinado.piping.utils.HostUtils;
import indi.shinado.piping.utils.WebsiteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseBerrisLauncher extends DefaultLauncher {

    /**
     * Set to true only after super.onDestroy returns, and never reset.
     */
    protected boolean destroyed = false;
    /**
     * True from onPause until the next onResume.
     */
    protected boolean paused = false;
    /**
     * Set by an "apps" intent and cleared by the next resume call, so exactly one resume skips
     * super.resume.
     */
    private boolean fromAppsIntent = false;

	/**
	 * Icon mappings handed to the icon pack manager.
     * @return HashMap
     */
    protected Map<String, IconEntry> createIconPackMap() {
        // An empty map by default, so getIpManager passes no mappings unless a subclass overrides
        // this.
        return new HashMap<>();
    }

    /**
     * Empty hook, called on the first run of this package from onInitCreate and from notifyReady.
     */
    protected void onThemeInstalled() {

    }

    protected void logMessage(String message) {
        // The tag is the runtime subclass's simple name, not this class's name.
        Logger.d(getClass().getSimpleName(), message);
    }

    private void installLongClickHandler() {
        // Only launchers that implement ViewProvider get the handler; long-pressing opens the
        // apply screen if the host is installed, otherwise the web page.
        if(this instanceof ViewProvider) {
            ((ViewProvider) this).getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showApplyDialog(isHostInstalled(), R2.string.install_for_customize_options);
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Each child pulses from 0.3 to full alpha, staggered by index: child 0 starts at once and
     * lasts 1000 ms, child 2 starts after 400 ms and lasts 600 ms.
     */
    private void startChildAnimations(ViewGroup root) {
        int count = root.getChildCount();
        for(int i = 0; i < count; i++) {
            View child = root.getChildAt(i);
            AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
            animation.setStartOffset(i * 200);
            animation.setDuration(1000 - i * 200);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            child.startAnimation(animation);
        }
    }

    /**
     * startApply picks the positive action: true opens the host's apply activity, false opens the
     * host web page.
     */
    protected void showApplyDialog(final boolean startApply, int contentRes) {
        View view = LayoutInflater.from(this).inflate(R2.layout.layout_dialog_apply, null);
        TextView contentTV = (TextView) view.findViewById(R2.id.content);
        contentTV.setText(contentRes);

        startChildAnimations((ViewGroup) view.findViewById(R2.id.arrowLayout));
        String pkName = getPackageName();
        PackageManager pManager = getPackageManager();
        CharSequence appName = null;
        Drawable appIcon;
        // If this package cannot be resolved, the method returns with no dialog, so the dismiss
        // listener that continues startup never runs.
        try {
            appIcon = pManager.getApplicationIcon(pkName);
            ApplicationInfo info = pManager.getApplicationInfo(pkName, 0);
            appName = pManager.getApplicationLabel(info);
            ((TextView) view.findViewById(R2.id.app_name)).setText(appName);
            ((ImageView) view.findViewById(R2.id.app_icon)).setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // The dialog cannot be cancelled, so only its buttons close it, and closing it always
        // reaches the dismiss listener.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R2.style.DialogInstall))
                .setView(view)
                .setPositiveButton(R2.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (startApply) {
                            Intent intent = new Intent();
                            // The host activity is addressed explicitly by component; the extras
                            // tell it which package and concrete launcher class to apply.
                            intent.setComponent(new ComponentName(getHostPackageName(), "com.ss.berris.themes.ThemeApplyHelperActivity"));
                            intent.putExtra("packageName", getPackageName());
                            intent.putExtra("className", BaseBerrisLauncher.this.getClass().getName());
                            intent.putExtra("from", "Apply");
                            startActivity(intent);
                        } else {
                            // The host is not installed, so the user is sent to a URL built from
                            // the host and theme package names.
                            String url = HostUtils.getHostBaseUrl(BaseBerrisLauncher.this, getHostPackageName(), getPackageName());
                            logMessage("url->"+url);
                            WebsiteUtil.start(BaseBerrisLauncher.this, url);
                        }
                        // The theme activity closes after either action; cancelling with "later"
                        // keeps it open.
                        finish();
                    }
                })
                .setNegativeButton(R2.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Calls DefaultLauncher's onSystemReady directly, skipping this class's
                        // override, which would show the dialog again.
                        BaseBerrisLauncher.super.onSystemReady();
                    }
                })
                .show();

    }

    protected abstract void prepareForApps();

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("DefaultLauncher", "onNewIntent");
        // An "apps" extra shows the parcelled list in the result view and suppresses the next
        // resume.
        if(intent != null && intent.hasExtra("apps")) {
            fromAppsIntent = true;
            prepareForApps();
            ArrayList array = intent.getParcelableArrayListExtra("apps");
            resultView.displayResult(array);
        }
    }

	/**
	 * The package name of host app
     * @return String
     */
    protected String getHostPackageName() {
        return "com.ss.berris";
    }

    @Override
    public void resume(boolean delay) {
        // Consumes the flag set by onNewIntent, so only the first resume after it is skipped.
        if(fromAppsIntent) {
            fromAppsIntent = false;
        } else {
            super.resume(delay);
        }
    }

    protected void initFolderIfNeeded() {
        // The key includes mFrom, so seeding runs once per launch mode; the flag is cleared before
        // the pipes are added.
        if(globalConfig != null && globalConfig.isFirstTimeWith("folder_init_" + mFrom)) {
            globalConfig.clearFirstTimeWith("folder_init_" + mFrom);
            // The activity is unregistered from the default EventBus while pipes are added, so it
            // gets no events posted during that step.
            EventBus.getDefault().unregister(this);
            addDefaultPipes();
            EventBus.getDefault().register(this);
        }
    }

    protected String[] getDefaultPipeScripts() {
        // Each script is resolved by the pipe manager; any that resolve to null, for example if
        // the app is not installed, are skipped.
        return new String[] {
                "pipe://id=2/exe=com.android.contacts",
                "pipe://id=2/exe=com.whatsapp",
                "pipe://id=2/exe=com.tencent.mm",
                "pipe://id=2/exe=com.facebook.katana",
                "pipe://id=2/exe=com.instagram.android"
        };
    }

    protected void addDefaultPipes() {
        for(String script : getDefaultPipeScripts()) {
            Pipe pipe = mPipeManager.getPipeByScript(script);
            if(pipe != null) addAliasPipe(pipe);
        }
    }


    public void notifyReady() {
        // Lets outside callers trigger the same hook as the first-run check in onInitCreate.
        onThemeInstalled();
    }

    protected void addAliasPipe(Pipe pipe) {
        if(pipe != null) {
            mPipeManager.addAlias(pipe);
        }
    }

    @Override
    protected void buildConnection(Pipe pipeEntity) {
        // A ResultViewBase is told the console's current selection before the parent connects the
        // pipe.
        if(resultView instanceof ResultViewBase) {
            ((ResultViewBase) resultView).onResultCode(mConsoleHelper.currentSelection());
        }
        super.buildConnection(pipeEntity);
    }

    protected void addDefaultPipeById(int id) {
        // Nothing is added if there is no base pipe with this id or it has no default pipe.
        BasePipe p = mPipeManager.getBasePipeById(id);
        if(p != null) {
            Pipe pipe = p.getDefaultPipe();
            if(pipe != null) addAliasPipe(pipe);
        }
    }

    protected void removePipeFromFolder(Pipe pipe) {
        if(pipe != null) mPipeManager.removeFromFolder(pipe);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    protected void onInitCreate() {
        super.onInitCreate();
        // The key includes the package name, so onThemeInstalled runs once per theme package.
        if(configurations.isFirstTimeUsing("install:" + that.getPackageName())) {
            onThemeInstalled();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    private boolean isPackageInstalled(String packageName) {
        // Null or empty names count as not installed without querying the package manager.
        if(packageName == null || "".equals(packageName)) {
            return false;
        }
        PackageManager pm = getPackageManager();
        try {
            // Any lookup that does not throw counts as installed.
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
    private boolean isHostInstalled() {
        return isPackageInstalled(getHostPackageName());
    }

    @Override
    public void onSystemReady() {
        // With mFrom 0, a missing host shows the web-page dialog, and a host launch without
        // "fromPreview" shows the apply dialog; in both cases parent startup waits for dismissal.
        // A "fromPreview" launch, or any other mFrom, seeds folders and continues at once.
        if(mFrom == 0) {
            if(!isHostInstalled()) {
                showRunOnHostDialog(false);
            } else if(!getIntent().hasExtra("fromPreview")) {
                showRunOnHostDialog(true);
            } else {
                initFolderIfNeeded();
                super.onSystemReady();
            }
        } else {
            initFolderIfNeeded();
            super.onSystemReady();
        }
    }

    protected void showRunOnHostDialog(boolean dismissable) {
        // The flag goes in as startApply, so true means the host's apply activity and false means
        // the web page.
        showApplyDialog(dismissable, R2.string.msg_run_on_host);
    }

    @Override
    protected boolean doCreate() {
        Logger.d("DLBasePluginActivity", "doCreate="+(that == null ? "nil" : that.getPackageName()));
        // One-time setup that turns off the app install info display.
        if(configurations.isFirstTimeWith("berris_init_on_create")) {
            configurations.clearFirstTimeWith("berris_init_on_create");
            configurations.setDisplayAppInstallInfo(false);
        }

        if(mFrom == 0) {
            installLongClickHandler();
            if(this instanceof PreviewItem) {
                applyColorOrDrawable((PreviewItem) this);
            }
        } else {
            // Inside the host, the preview background is applied only when the host version code
            // is 10 or lower and this is a PreviewItem; for example, version 11 returns without
            // applying.
            if(HostUtils.getHostVersionCode(that) > 10 || !(this instanceof PreviewItem)) return true;
            applyColorOrDrawable((PreviewItem) this);
        }

        return true;
    }

    @Override
    protected BasePipe getContactPipe() {
        return new ButtonStyleContactPipe(1);
    }

    @Override
    protected AbsIconPackManager getIpManager(String defaultIconPack) {
        // Built on the plugin context that, with the default pack and this class's icon mappings.
        return new MappedIconPackManager(that, defaultIconPack, createIconPackMap());
    }

    private void applyColorOrDrawable(PreviewItem item) {
        ImageView imageView = item.getImageView();
        String s = item.getBackgroundValue();
        //set to custom background

        if(s != null) {
            try {
                int cr = Integer.parseInt(s);
                ViewParent parent = imageView.getParent();
                if(parent instanceof HorizontalScrollView) {
                    HorizontalScrollView hs = (HorizontalScrollView) parent;
                    hs.setBackgroundColor(cr);
                } else {
                    imageView.setImageDrawable(new ColorDrawable(cr));
                }
            } catch (NumberFormatException n) {
                if(s.startsWith("drawable://")) {
                    try {
                        imageView.setImageResource(Integer.parseInt(s.replace("drawable://", "")));
                    } catch (NumberFormatException ex) {}
                }
            }
        }
    }
}
