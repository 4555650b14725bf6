/*
 * Tests LoginActivity against the login server that LoginTestKit starts before each test and stops
 * after it. openLogin asks ILoginService to start the login screen from a plain host activity and
 * builds LoginActivity from the intent it fired, just as another screen would. The Google and
 * Facebook cases tap a sign-in button and let answerStartedForResult reply to the sign-in request.
 * assertLoggedInAs then checks that the saved token maps to the right server user. Other cases
 * cover a refused token, a cancel, the terms links and back after a squeeze-out.
 */
package com.callevex.videoc.login

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.callevex.vedioc.common.event.RefreshUserInfoEvent
import com.callevex.vedioc.common.net.BaseUrlConstants
import com.callevex.videoc.login.activity.LoginActivity
import com.callevex.videoc.login.util.LoginSaveManagerUtil
import com.callevex.videoc.router.login.ILoginService
import com.midezo.lieyou.lego.router.LieyouRouter
import com.welrotia.server.LoginEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest : LoginTestKit() {

    @Before
    fun setUp() = start()

    @After
    fun tearDown() = stop()

    /** Opens the login screen as ILoginService does from another screen. */
    private fun openLogin(squeezeOut: Boolean = false): LoginActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LieyouRouter.getService(ILoginService::class.java).startLogin(host, squeezeOut)
        // startLogin must use startActivityForResult, so the intent is taken from the pending
        // for-result request.
        val intent = shadowOf(host).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    private fun assertLoggedInAs(account: String, drive: String, activity: LoginActivity) {
        // Login completes asynchronously, so the check waits for the screen to finish before
        // reading any saved state.
        waitUntil("the login screen closes") { activity.isFinishing }
        // Looks up the user the server holds for the saved access token; null means the server
        // never issued that token.
        val user = LoginEndpoints.user(server.store, LoginSaveManagerUtil.accessToken)
        assertNotNull("the saved access token is the server's", user)
        assertEquals(account, user!!.account)
        assertEquals(drive, user.drive)
        assertTrue(LoginSaveManagerUtil.autoLoginToken.isNotEmpty())
        // Besides the tokens, the in-memory login state and a RefreshUserInfoEvent in the recorded
        // events must both show the login.
        assertTrue(loginInfo.isLogin())
        assertTrue(events.any { it is RefreshUserInfoEvent })
    }

    @Test
    fun googleSignInLogsInAndCloses() {
        // The signin.account property chooses which account the sign-in step returns.
        System.setProperty("signin.account", "alice@example.com")
        val activity = openLogin()
        activity.binding.tvLoginFaceGoogle.performClick()
        answerStartedForResult(activity)
        assertLoggedInAs("alice@example.com", "google", activity)
    }

    @Test
    fun facebookSignInLogsInAndCloses() {
        System.setProperty("signin.account", "bob@example.com")
        val activity = openLogin()
        activity.binding.tvLoginFaceBook.performClick()
        answerStartedForResult(activity)
        assertLoggedInAs("bob@example.com", "facebook", activity)
    }

    /** ToastUtil shows its text in a view of its own. */
    private fun latestToast(): String? = ShadowToast.getLatestToast()?.view
        ?.findViewById<TextView>(com.callevex.vedioc.common.R.id.tv_message)?.text?.toString()

    @Test
    fun refusedTokenAndCancelledSignInShowAToastAndStay() {
        val activity = openLogin()
        // Calls the view model directly with an empty token and 3; the server's refusal must come
        // back as this exact toast text.
        activity.viewModel.loginToGoPlay("", 3)
        waitUntil("the server's refusal as a toast") { latestToast() == "Sign-in failed: the sign-in token is empty" }

        // no account signed in at the sign-in stand-in: cancelled
        activity.binding.tvLoginFaceBook.performClick()
        answerStartedForResult(activity)
        waitUntil("the cancel tip") { latestToast() == activity.getString(R.string.login_cancel_tip) }
        // A cancelled sign-in leaves the screen open and nobody logged in.
        assertFalse(activity.isFinishing)
        assertFalse(loginInfo.isLogin())
    }

    @Test
    fun termsAndPrivacyOpenTheirPages() {
        val activity = openLogin()
        val text = activity.binding.tvAgree.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Exactly two clickable spans, terms first and privacy second; zip pairs each span with
        // the URL it must open.
        assertEquals(2, spans.size)
        for ((span, url) in spans.zip(listOf(BaseUrlConstants.H5_SETTING_SERVICE, BaseUrlConstants.H5_SETTING_PRIVACY))) {
            span.onClick(activity.binding.tvAgree)
            // Each click starts a page whose baseUrl extra carries the link; nextStartedActivity
            // takes one intent per span.
            assertEquals(url, shadowOf(activity).nextStartedActivity.getStringExtra("baseUrl"))
        }
    }

    @Test
    fun backAfterASqueezeOutOpensTheSettings() {
        val activity = openLogin(squeezeOut = true)
        // In squeezed-out form, back finishes the login screen and also opens the user settings.
        activity.binding.ivBack.performClick()
        assertTrue(activity.isFinishing)
        assertEquals("com.callevex.vedioc.user.activity.UserSettingActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
