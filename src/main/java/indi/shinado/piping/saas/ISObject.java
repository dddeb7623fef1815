package indi.shinado.piping.saas;

import java.util.Date;

/**
 * An object of the cloud object store, read and written by key.
 */
public interface ISObject {

    boolean getBoolean(String key);

    Date getDate(String key);

    int getInt(String key);

    long getLong(String key);

    ISObject getObject(String key);

    String getObjectId();

    String getString(String key);

    void increment(String key);

    void put(String key, Object value);

    /**
     * On success the callback gets the new object's id.
     */
    void save(ISucceedCallback callback);

    /**
     * Names the table the object is saved to.
     */
    void setName(String name);

    void setObjectId(String id);
}
