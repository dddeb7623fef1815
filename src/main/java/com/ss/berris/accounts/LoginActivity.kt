/*
 * Sign-in screen plus the launcher that opens it. onCreate wires the sign-in button to
 * UserManager.signIn with whatever name is typed. On success the screen sets RESULT_OK and closes;
 * on failure it shows a toast and stays open so the user can try again. The companion's start
 * builds the intent with three extras and starts the screen from any non-null context.
 */
package com.ss.berris.accounts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import com.ss.a2is.pro.hud.R
import com.ss.common.base.BaseActivity
import indi.shinado.piping.account.UserManager
import indi.shinado.piping.saas.ISucceedCallback

/**
 * The sign-in screen: the user types a name and signs in through UserManager, which keeps the
 * user and posts UserLoginEvent; the screen closes once the user is signed in.
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val nameInput = findViewById<EditText>(R.id.login_name)
        findViewById<android.view.View>(R.id.btn_sign_in).setOnClickListener {
            // The name is passed as typed, even if it is empty, and UserManager decides whether it
            // is accepted.
            UserManager(this).signIn(nameInput.text.toString(), object : ISucceedCallback {
                override fun onSucceed(s: String) {
                    // The result code is set before finish so that a caller which started this
                    // screen for a result sees RESULT_OK.
                    setResult(RESULT_OK)
                    finish()
                }

                override fun onFail(s: String) {
                    // The failure message s is formatted into login_failed, and the screen stays
                    // open for another try.
                    Toast.makeText(this@LoginActivity, getString(R.string.login_failed, s), Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    companion object {
        const val EXTRA_FROM_PROMOTION = "fromPromotion"
        const val EXTRA_FLAG = "flag"
        const val EXTRA_FROM = "from"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, fromPromotion: Boolean = false, flag: Int = 0, from: Int = 0) {
            // A null context returns without doing anything.
            context ?: return
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(EXTRA_FROM_PROMOTION, fromPromotion)
            intent.putExtra(EXTRA_FLAG, flag)
            intent.putExtra(EXTRA_FROM, from)
            context.startActivity(intent)
        }
    }
}
