package com.ss.berris.accounts

import android.content.Intent

/**
 * The account side of a settings screen. Sign-in runs in LoginActivity, which signs the user in
 * through UserManager and posts UserLoginEvent itself, so a result handed on here carries nothing
 * more to do.
 */
class AccountManager {

    /**
     * Every request code, result code and intent, null included, is ignored here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
