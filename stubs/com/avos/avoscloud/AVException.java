// Stand-in for the LeanCloud (AVOS) cloud SDK (see AVOSCloud): the error of a failed save or find.
package com.avos.avoscloud;

public class AVException extends Exception {

    public static final int OBJECT_NOT_FOUND = 101;
    /**
     * These codes are this stub's own. In the SDK, 1 is INTERNAL_SERVER_ERROR and USERNAME_MISSING
     * is 200.
     */
    public static final int NOT_INITIALIZED = 1;
    public static final int STORAGE_ERROR = 2;
    public static final int USERNAME_MISSING = 3;

    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
