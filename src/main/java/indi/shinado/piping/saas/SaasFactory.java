package indi.shinado.piping.saas;

import android.content.Context;

import com.ss.berris.saas.LCQuery;

/**
 * Makes the queries on the cloud object store.
 */
public final class SaasFactory {

    private SaasFactory() {
    }

    /**
     * Each call gives a new query on the named table, with no conditions.
     */
    public static ISQuery getQuery(Context context, String table) {
        LCQuery query = new LCQuery();
        query.setName(table);
        return query;
    }
}
