package indi.talsavia.piping.downloadable;

import com.activeandroid.Model;

/**
 * A stored item whose file is downloaded from a url.
 */
public abstract class Downloadable extends Model {

    public abstract String getClassName();

    /**
     * The name of the file fetched from getUrl().
     */
    public abstract String getFileName();

    public abstract String getUrl();
}
