/*
 * Runs a Google sign-in and reports the result through the callback as (token, error message,
 * success). signIn launches the sign-in screen, and the host activity must pass its result on to
 * onActivityResult. On a background thread, onActivityResult reads the signed-in account, fetches
 * an OAuth token for it using the application context from the router, and hands the token to the
 * callback. Every failure reports an empty token and a localized error text.
 */
package com.callevex.videoc.login.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.welretra.tools.helper.ThreadHelper
import com.midezo.lieyou.lego.router.ApplicationNullException
import com.midezo.lieyou.lego.router.LieyouRouter
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Scope
import com.callevex.videoc.login.R

public class GoogleLoginUtil constructor(
    private val context: Context,
    private val callback: (String ,String, Boolean)-> Unit
) {
    private val scope = "oauth2:https://www.googleapis.com/auth/userinfo.profile"

    private val gso by lazy {
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
            .requestScopes(Scope("profile")).build()
    }

    private val googleSignInClient : GoogleSignInClient by lazy {
        GoogleSignIn.getClient(context, gso)
    }

    public fun signIn(activity : Activity){
        val signInIntent = googleSignInClient.signInIntent
        // 256 is the request code used for the Google sign-in intent
        activity.startActivityForResult(signInIntent, 256)
    }

    public fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        if (requestCode == 256) {
            // GoogleAuthUtil.getToken blocks and must not run on the main thread, so the callback
            // is invoked on this background thread, not the UI thread.
            ThreadHelper.runOnBackgroundThread {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                runCatching {
                    // getResult throws ApiException when sign-in failed or was cancelled; the
                    // onFailure branch below handles that.
                    task.getResult(ApiException::class.java)?.let {
                        Log.e("GoogleLoginUtils", "it.account:${it.account}")
                        val token = GoogleAuthUtil.getToken(
                            LieyouRouter.getService(Context::class.java, "lieyou/router/application") ?: throw ApplicationNullException(), it.account!!,
                            "oauth2:${it.grantedScopes.find { scope -> scope.scopeUri.contains("userinfo.profile") }}"
                        )
                        Log.e("GoogleLoginUtils", "token received")
                        // Clearing the token from the cache after reading it makes the next
                        // getToken call fetch a fresh one instead of a cached value.
                        GoogleAuthUtil.clearToken(LieyouRouter.getService(Context::class.java, "lieyou/router/application") ?: throw ApplicationNullException(), token)
                        callback.invoke(token, "", true)
                        googleSignInClient.signOut()
                    }
                    ?:let {
                        callback.invoke("", LieyouRouter.getService(IResourceHelp::class.java).getString(R.string.login_google_failed_tip), false)
                    }
                }.onFailure {
                    it.printStackTrace()
                    callback.invoke("", LieyouRouter.getService(IResourceHelp::class.java).getString(R.string.login_google_failed_tip), false)
                    googleSignInClient.signOut()
                }

            }
        }
    }

    /**
     * Resolves the string resource named by WEB_CLIENT_PROFILE in the app's package, returning 0
     * if no such resource exists.
     */
    private fun getIdTokenProfile(context: Context): Int =
        context.resources.getIdentifier(
            WEB_CLIENT_PROFILE,
            "string",
            context.applicationContext.packageName
        )
}
