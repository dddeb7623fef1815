/*
 * Receives progress updates of a running task, one int each time.
 */
package indi.shinado.piping.saas;

public interface IProgressCallback {

    void onProgress(int progress);
}
