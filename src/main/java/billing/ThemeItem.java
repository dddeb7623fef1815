/*
 * Holds one catalog theme as fixed values: the icon and screenshot as ints, where a screenshot of
 * 0 means none, plus the title and package name, each read through its getter.
 */
package billing;

/**
 * A theme of the catalog: its icon, screenshot (0 for none), title and package.
 */
public class ThemeItem {

    private final int icon;
    private final int screenshot;
    private final String title;
    private final String packageName;

    public ThemeItem(int icon, int screenshot, String title, String packageName) {
        this.icon = icon;
        this.screenshot = screenshot;
        this.title = title;
        this.packageName = packageName;
    }

    public int getIcon() {
        return icon;
    }

    public int getScreenshot() {
        return screenshot;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }
}
