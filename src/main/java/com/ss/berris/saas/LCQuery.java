/*
 * Puts an AVQuery behind the ISQuery interface. Filter, order and limit methods change the held
 * query and return this for chaining. and/or merge the held queries of other LCQuery instances
 * into a new LCQuery. find runs the query in the background and wraps each result in an LCObject.
 * The no-arg constructor leaves the query null, so setName must create it before any chained call.
 */
package com.ss.berris.saas;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ss.common.Logger;

import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISQuery;

import java.util.ArrayList;
import java.util.List;

public class LCQuery implements ISQuery {

    /**
     * Public so that and/or can read it straight from the other instances passed to them.
     */
    public AVQuery<AVObject> query;

    public LCQuery(){

    }

    public LCQuery(AVQuery<AVObject> query) {
        this.query = query;
    }

    private void log(String message){
        Logger.d(getClass().getSimpleName(), message);
    }

    @Override
    public ISQuery and(ISQuery... queries) {
        // Every argument must be an LCQuery or the cast throws ClassCastException. This instance's
        // own query is combined only if it is passed in too.
        List<AVQuery<AVObject>> avQueries = new ArrayList<>();
        for (ISQuery query : queries){
            avQueries.add(((LCQuery)query).query);
        }

        return new LCQuery(AVQuery.and(avQueries));
    }

    @Override
    public ISQuery equalTo(String key, Object value) {
        query.whereEqualTo(key, value);
        return this;
    }

    @Override
    public void find(final IFoundCallback callback) {
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null){
                    List<ISObject> objects = new ArrayList<ISObject>();
                    // The list is walked only on success, and every element is wrapped without
                    // filtering.
                    for (AVObject o : list){
                        objects.add(new LCObject(o));
                    }
                    callback.found(objects);
                } else {
                    log("failed because: " + e.getMessage());
                    // The callback gets no detail about the failure; the message only goes to the
                    // log.
                    callback.onFailed();
                }
            }
        });
    }

    @Override
    public ISQuery greaterThan(String key, Object value) {
        query.whereGreaterThan(key, value);
        return this;
    }

    @Override
    public ISQuery lessThan(String key, Object value) {
        query.whereLessThan(key, value);
        return this;
    }

    @Override
    public ISQuery like(String key, String about) {
        // The about string is passed to whereMatches, which treats it as a regular expression, not
        // a plain substring.
        query.whereMatches(key, about);
        return this;
    }

    @Override
    public ISQuery limit(int count) {
        query.limit(count);
        return this;
    }

    @Override
    public ISQuery notEqualTo(String key, Object value) {
        query.whereNotEqualTo(key, value);
        return this;
    }

    @Override
    public ISQuery or(ISQuery... queries) {
        List<AVQuery<AVObject>> avQueries = new ArrayList<>();
        for (ISQuery query : queries){
            avQueries.add(((LCQuery)query).query);
        }

        return new LCQuery(AVQuery.or(avQueries));
    }

    @Override
    public ISQuery orderByDescending(String key) {
        query.orderByDescending(key);
        return this;
    }

    @Override
    public void setName(String name) {
        // Builds a new query for the named class, dropping any conditions set before.
        query = AVQuery.getQuery(name);
    }
}
