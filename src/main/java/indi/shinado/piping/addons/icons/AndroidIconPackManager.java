package indi.shinado.piping.addons.icons;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.icons.FolderItemLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Icons from an installed Android icon pack: the pack's xml/appfilter maps each app's component
 * ("ComponentInfo{package/activity}") to a drawable of the pack. Without a pack, or for an app the
 * pack does not cover, there is no icon and the caller uses its own.
 */
public class AndroidIconPackManager extends AbsIconPackManager {

    protected Context context;
    private final String packageName;
    private Resources packResources;
    private Map<String, String> drawables;

    public AndroidIconPackManager(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public Drawable getIconForPackage(ComponentName cmp) {
        // The filter is parsed on first use and only once per manager.
        load();
        // Lookup is by package only, so every activity of an app gets the same icon.
        String name = drawables.get(cmp.getPackageName());
        if (name == null) return null;
        // The map is non-empty only after packResources is set, so packResources is never null
        // here.
        int id = packResources.getIdentifier(name, "drawable", packageName);
        return id == 0 ? null : packResources.getDrawable(id);
    }

    @Override
    public boolean loadIconForPackage(FolderItemLayout layout, ComponentName cmp, int defaultTint) {
        Drawable drawable = getIconForPackage(cmp);
        ImageView iconView = layout.getIconView();
        // Returning false tells the caller to draw its own icon.
        if (drawable == null || iconView == null) return false;
        iconView.setImageDrawable(drawable);
        return true;
    }

    /**
     * Reads the pack's app filter once: the first drawable named for each app's package.
     */
    private void load() {
        // An empty map also marks a finished load, so a missing pack is not looked up again.
        if (drawables != null) return;
        drawables = new HashMap<>();
        if (packageName == null || packageName.isEmpty()) return;
        try {
            packResources = context.getPackageManager().getResourcesForApplication(packageName);
            int id = packResources.getIdentifier("appfilter", "xml", packageName);
            // A pack without xml/appfilter gives no icons.
            if (id == 0) return;
            XmlPullParser parser = packResources.getXml(id);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) continue;
                String component = parser.getAttributeValue(null, "component");
                String drawable = parser.getAttributeValue(null, "drawable");
                if (component == null || drawable == null || !component.startsWith("ComponentInfo{")) continue;
                int slash = component.indexOf('/');
                // "ComponentInfo{com.a.b/com.a.b.Main}" gives "com.a.b". Without a slash the
                // closing brace is dropped: "ComponentInfo{com.a.b}" also gives "com.a.b".
                String pkg = component.substring("ComponentInfo{".length(), slash < 0 ? component.length() - 1 : slash);
                // The first entry wins when a package is listed more than once.
                if (!drawables.containsKey(pkg)) drawables.put(pkg, drawable);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the pack was uninstalled: no icons from it
        } catch (Exception e) {
            // an unreadable app filter gives no icons
            drawables.clear();
        }
    }
}
