/*
 * Reports whether permissions were granted and whether a rationale should show.
 */
package com.ss.aris.open.console.impl;

public interface PermissionCallback {

    void onPermissionResult(boolean granted, boolean showRationale);
}
