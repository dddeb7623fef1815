/*
 * Receives a query's results through found, or a failure through onFailed.
 */
package indi.shinado.piping.saas;

import java.util.List;

public interface IFoundCallback {

    void found(List<ISObject> list);

    void onFailed();
}
