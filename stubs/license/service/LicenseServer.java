package license.service;

/**
 * Stand-in for the app store's licence server, which is not rebuilt here. It answers every licence
 * check with NOT_LICENSED.
 */
public final class LicenseServer {

    public static final int LICENSED = 0;
    public static final int NOT_LICENSED = 1;

    public interface Callback {
        void onResponse(int response);
    }

    public void check(String packageName, int versionCode, Callback callback) {
        callback.onResponse(NOT_LICENSED);
    }
}
