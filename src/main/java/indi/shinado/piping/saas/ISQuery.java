package indi.shinado.piping.saas;

/**
 * A query on one table of the cloud object store; each condition returns the query to chain.
 */
public interface ISQuery {

    ISQuery and(ISQuery... queries);

    ISQuery equalTo(String key, Object value);

    /**
     * The results, or the failure, come to the callback.
     */
    void find(IFoundCallback callback);

    ISQuery greaterThan(String key, Object value);

    ISQuery lessThan(String key, Object value);

    ISQuery like(String key, String about);

    ISQuery limit(int count);

    ISQuery notEqualTo(String key, Object value);

    ISQuery or(ISQuery... queries);

    ISQuery orderByDescending(String key);

    /**
     * Names the table queried. SaasFactory sets it.
     */
    void setName(String name);
}
