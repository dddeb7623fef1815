package indi.shinado.piping.saas;

public interface ISucceedCallback {

    /** Called with the saved object's id, or the uploaded file's url. */
    void onSucceed(String s);

    /**
     * Called instead of onSucceed when the save or upload fails.
     */
    void onFail(String s);
}
