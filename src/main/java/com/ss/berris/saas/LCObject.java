/*
 * Adapts an AVObject to ISObject by passing each getter, put, increment and id call to the wrapped
 * object. A missing date becomes the current time and a missing string becomes "". The no-arg
 * constructor leaves the wrapped object null, so setName must run before any other call.
 */
package com.ss.berris.saas;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;

import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;

import java.util.Date;

public class LCObject implements ISObject {

    private AVObject object;

    public LCObject(){

    }
    public LCObject(AVObject object) {
        this.object = object;
    }

    @Override
    public boolean getBoolean(String key) {
        return object.getBoolean(key);
    }

    @Override
    public Date getDate(String key) {
        Date date = object.getDate(key);
        return date == null ? new Date() : date;
    }

    @Override
    public int getInt(String key) {
        return object.getInt(key);
    }

    @Override
    public long getLong(String key) {
        return object.getLong(key);
    }

    @Override
    public ISObject getObject(String key) {
        return new LCObject(object.getAVObject(key));
    }

    @Override
    public String getObjectId() {
        return object.getObjectId();
    }

    @Override
    public String getString(String key) {
        String value = object.getString(key);
        return value == null ? "" : value;
    }

    @Override
    public void increment(String key) {
        object.increment(key);
    }

    @Override
    public void put(String key, Object value) {
        object.put(key, value);
    }

    @Override
    public void save(final ISucceedCallback callback) {
        // The save runs off the calling thread. The callback gets the new object id, with an empty
        // id reported as null, or the exception message on failure.
        object.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null){
                    String id = object.getObjectId();
                    callback.onSucceed(id.isEmpty() ? null : id);
                } else callback.onFail(e.getMessage());
            }
        });
    }

    @Override
    public void setName(String name) {
        // Replaces the wrapped object with a new empty one of the named class, so any earlier put
        // or setObjectId values are dropped.
        object = new AVObject(name);
    }

    @Override
    public void setObjectId(String id) {
        object.setObjectId(id);
    }
}
