/*
 * Base for downloadable items that can be bought, stored as ActiveAndroid rows keyed by the unique
 * cId column. It works out the file name from the URL and builds a SKU from a subclass prefix.
 * Pricing text drives isFree, setPrice and purchased. update writes the current field values back
 * to the row whose cId matches sid. equals and hashCode go only by sid.
 */
package indi.talsavia.piping.downloadable;

import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

public abstract class PayableDownloadable extends Downloadable implements Payable {

    /**
     * Stays -1 until a server id is assigned; getById, update, equals and hashCode all key on it.
     */
    @Column(name = "cId", unique = true)
    public int sid = -1;

    @Column(name = "cUrl")
    public String url;

    @Column(name = "cName")
    public String name;

    @Column(name = "cSize")
    public String size;

    @Column(name = "cAuthor")
    public String author;

    @Column(name = "cClassName")
    public String className;

    @Column(name = "cPackage")
    public String pkg;

    @Column(name = "cIntro")
    public String introduction;

    @Column(name = "pricing")
    public String pricing = "";

    @Column(name = "preview")
    public String preview = "";

    @Column(name = "versionName")
    public String versionName = "1.0.5";

    @Column(name = "versionCode")
    public int versionCode;

    @Column(name = "cVersion")
    public int targetVersion;

    public Long createdTime = 0L;

    private String suffix;

    private boolean hasPrice = false;

    /**
     * Returns the text after the last '/', for example "a/b/c.zip" gives "c.zip". A URL with no
     * '/' gives lastIndexOf -1, so the whole string comes back; null gives "".
     */
    private String getFileName(String src) {
        if (src == null) {
            return "";
        }
        int startIndex = src.lastIndexOf("/");
        int endIndex = src.length();
        try {
            return src.substring(startIndex + 1, endIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof PayableDownloadable) {
            PayableDownloadable s = (PayableDownloadable) o;

            return s.sid == sid;
        }
        return false;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Queries the table of the runtime subclass, not of this base class, for the row whose cId
     * equals the given id.
     */
    public <T extends PayableDownloadable> T getById(int sid){
        return new Select().from((Class<T>) getClass()).where("cId = ?", sid).executeSingle();
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public String getFileName() {
        return getFileName(url);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public String getName() {
        return name;
    }

    protected abstract String getPrefix();

    public String getPreview(){
        return preview;
    }

    @Override
    public int getServerId() {
        return sid;
    }

    @Override
    public String getSku() {
        // For example, prefix "font", name "Bold" and sid 7 give "font_bold_7".
        return getPrefix() + "_" + name.toLowerCase() + "_" + sid;
    }

    protected abstract String getSuffix();

    @Override
    public String getUrl() {
        return url;
    }

    public boolean hasPrice() {
        return hasPrice;
    }

    @Override
    public int hashCode() {
        return getServerId();
    }

    @Override
    public boolean isFree() {
        // An empty or null pricing means the item is free, so purchased makes any item free.
        return pricing == null || pricing.isEmpty();
    }

    @Override
    public String pricing() {
        return pricing;
    }

    @Override
    public void purchased() {
        pricing = "";
    }

    @Override
    public void setPrice(String amount) {
        if (isFree()) {
            return;
        }

        hasPrice = true;
        pricing += (" (" + amount + ")");
    }

    public void update(){
        // Null strings are stored as "". size and createdTime are not written.
        new Update(getClass())
                .set("cUrl = ?, cName = ?, cAuthor = ?, cClassName = ?, cPackage = ?, pricing = ?, preview = ?, versionName = ?, versionCode = ?, cVersion = ?",
                        url == null ? "" : url,
                        name == null ? "" : name,
                        author == null ? "" : author,
                        className == null ? "" : className,
                        pkg == null ? "" : pkg,
                        pricing == null ? "" : pricing,
                        preview == null ? "" : preview,
                        versionName == null ? "" : versionName,
                        versionCode,
                        targetVersion)
                .where("cId = ?", sid).execute();
    }
}
