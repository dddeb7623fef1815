package com.ss.berris.accounts

import android.content.Intent

/**
 * Takes the result of a sign-in screen for the settings screen. Sign-in here is the local
 * UserManager stand-in, which opens no screen for a result, so there is nothing to hand on.
 */
class AccountManager {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
