package indi.shinado.piping.pipes.impl.search.applications;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import java.util.ArrayList;
import java.util.List;

import indi.shinado.piping.pipes.system.AppInstallChangeEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * The installed apps: typing an app's name finds it, running it opens the app. In a chain an app
 * gives its package name to the next pipe.
 */
public class ApplicationPipe extends BasePipe {

    /**
     * Reads what the system knows of an installed app.
     */
    public static class AppManager {
        private final PackageManager pm;

        AppManager(Context context) {
            pm = context.getPackageManager();
        }

        public Drawable resolveDrawable(String packageName) {
            try {
                return pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // An app removed since load has no icon, so this gives null.
                return null;
            }
        }
    }

    protected AppManager appManager;

    public ApplicationPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "apps";
    }

    @Override
    public void load(AbsTranslator translator, OnItemsLoadedListener listener, int dataVersion) {
        // This is made anew on every load, so getIcon has no fallback before the first load.
        appManager = new AppManager(context);
        items.clear();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Each launcher activity is a separate result, so an app with several of them comes up
        // several times.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            // Only the first launcher activity of a package is kept, so each package is one item.
            if (getByValue(packageName) != null) continue;
            // The label is shown and searched. The package name is the value that is run and
            // passed on.
            Pipe pipe = new Pipe(getId(), String.valueOf(info.loadLabel(pm)), packageName);
            if (translator != null) pipe.setSearchableName(translator.getSearchableName(pipe.getDisplayName()));
            pipe.setBasePipe(this);
            putItemInMap(pipe);
        }
        listener.onItemsLoaded(this, dataVersion);
    }

    protected void putItemInMap(Pipe pipe) {
        items.add(pipe);
    }

    /**
     * An app was installed or removed while the launcher runs: the items are read again and the
     * app drawer is told.
     */
    public void onPackageChanged(String packageName, boolean added) {
        // The app is looked up before the refresh, so an app that was removed can still be
        // reported after it drops out of items.
        Pipe app = getByValue(packageName);
        refresh();
        // A new app is in items only after the refresh, so it is looked up again.
        if (added) app = getByValue(packageName);
        // Nothing is posted for a package that has no item, such as one without a launcher
        // activity.
        if (app != null) EventBus.getDefault().post(new AppInstallChangeEvent(added ? 2 : 0, app));
    }

    /**
     * Every installed app, in a list of the caller's own.
     */
    public List<Pipe> getAll() {
        // Later loads clear and refill items without touching this copy. The Pipe objects in it
        // are the same ones.
        return new ArrayList<>(items);
    }

    @Override
    protected boolean acceptsInput() {
        return false;
    }

    @Override
    protected void execute(Pipe pipe, OutputCallback callback) {
        // What the app's last notification opens (left on the item by the theme's
        // onNotificationEvent) runs once in place of the app; a cancelled intent opens the app.
        Object pending = pipe.pendingIntent;
        // The pending action is cleared before use, so a notification's action runs at most once
        // and the next run opens the app.
        pipe.pendingIntent = null;
        if (pending instanceof Runnable) {
            ((Runnable) pending).run();
            return;
        }
        if (pending instanceof PendingIntent) {
            try {
                ((PendingIntent) pending).send();
                return;
            } catch (PendingIntent.CanceledException e) {
                // A cancelled intent falls through to opening the app.
                e.printStackTrace();
            }
        }
        // This is null for a package with no launch activity, for example one removed since load.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pipe.getExecutable());
        if (intent == null) {
            callback.onOutput("Unable to open " + pipe.getDisplayName() + ". ");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getOutput(Pipe pipe, OutputCallback callback) {
        callback.onOutput(pipe.getExecutable());
    }

    @Override
    protected ComponentName getIconComponent(Pipe pipe) {
        // The class name is empty, so the icon is looked up by package alone.
        return new ComponentName(pipe.getExecutable(), "");
    }

    @Override
    public Drawable getIcon(Pipe pipe) {
        Drawable drawable = super.getIcon(pipe);
        // The package manager's icon is used only when super has none and a load has made
        // appManager.
        return drawable != null || appManager == null ? drawable : appManager.resolveDrawable(pipe.getExecutable());
    }
}
