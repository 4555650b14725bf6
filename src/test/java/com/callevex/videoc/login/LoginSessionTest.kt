/*
 * Tests the login session lifecycle against LoginTestKit's server. It covers auto-login from saved
 * tokens, token polling that picks up VIP expiry changes, a squeeze-out by a newer login on
 * another device, logout, and the three ways ILoginService starts the login screen. restart acts
 * like a cold start: it stops polling and clears the in-memory bean, the user and the recorded
 * events, while the saved tokens stay. Login, polling and logout answer asynchronously, so every
 * check goes through waitUntil.
 */
package com.callevex.videoc.login

import android.app.Activity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.callevex.vedioc.common.event.RefreshUserInfoEvent
import com.callevex.vedioc.common.event.VipMemberEvent
import com.callevex.videoc.login.activity.LoginActivity
import com.callevex.videoc.login.util.LoginSaveManagerUtil
import com.callevex.videoc.router.login.ILoginService
import com.midezo.lieyou.lego.router.LieyouRouter
import com.welrotia.server.LoginEndpoints
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginSessionTest : LoginTestKit() {

    @Before
    fun setUp() = start()

    @After
    fun tearDown() = stop()

    /** The app starts again: the login state in memory is gone, the saved tokens stay. */
    private fun restart() {
        // Polling is stopped first, so no poll can land while the in-memory state is being
        // cleared.
        polling.stopTokenPolling()
        loginInfo.setLoginBean(null)
        loginInfo.setLoginUser(null)
        events.clear()
    }

    @Test
    fun autoLoginWithASavedTokenLogsInAndPolls() {
        // first keeps this login's tokens for comparison after the restart.
        val first = logIn("carol@example.com")
        restart()
        loginInfo.autoLogin()
        waitUntil("auto-login") { loginInfo.isLogin() }
        assertEquals(first.accessToken, loginInfo.getLoginBean().accessToken)
        // A successful auto-login must start token polling and leave a live disposable.
        assertNotNull(polling.tokenDisposable)

        // no saved token: the server says no, nothing else happens
        restart()
        // With an empty auto-login token the server still answers, seen as a RefreshUserInfoEvent,
        // but nobody is logged in and polling stays off.
        LoginSaveManagerUtil.autoLoginToken = ""
        loginInfo.autoLogin()
        waitUntil("the auto-login answer") { events.any { it is RefreshUserInfoEvent } }
        assertFalse(loginInfo.isLogin())
        assertNull(polling.tokenDisposable)
    }

    @Test
    fun pollingPicksUpANewExpireTime() {
        logIn("dave@example.com")
        val user = LoginEndpoints.user(server.store, LoginSaveManagerUtil.accessToken)!!
        // The user record is changed on the server side, and the next poll must pick it up;
        // 4_000_000_000 counts as VIP here.
        user.expireTime = 4_000_000_000
        // The argument 1 is passed to startTokenPolling; the test relies on repeated polls
        // arriving within waitUntil's limit.
        polling.startTokenPolling(1)
        waitUntil("the new expire time") { loginInfo.getExpiredTime() == 4_000_000_000 }
        assertTrue(loginInfo.isVip())
        // A later poll must turn -1 into a VipMemberEvent, while the earlier event with the large
        // value stays in the list.
        user.expireTime = -1
        waitUntil("the next poll") { events.any { it is VipMemberEvent && it.expiredTime == -1L } }
        assertTrue(events.any { it is VipMemberEvent && it.expiredTime == 4_000_000_000 })
    }

    @Test
    fun aNewerLoginElsewhereSqueezesThisOneOut() {
        val current = Robolectric.buildActivity(Activity::class.java).setup().get()
        logIn("erin@example.com")
        // A second login for the same account leaves this session's tokens superseded on the
        // server.
        otherDeviceLogsIn("erin@example.com")
        polling.startTokenPolling()
        waitUntil("the squeeze-out") { !loginInfo.isLogin() }
        // A squeeze-out wipes both saved tokens and stops polling.
        assertEquals("", LoginSaveManagerUtil.accessToken)
        assertEquals("", LoginSaveManagerUtil.autoLoginToken)
        assertNull(polling.tokenDisposable)

        // the confirm dialog's OK opens the login screen in its squeezed-out form and clears the rest
        val dialogIntent = shadowOf(current).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val dialogType = Class.forName(dialogIntent.component!!.className) as Class<Activity>
        val dialog = Robolectric.buildActivity(dialogType, dialogIntent).setup().get()
        dialog.findViewById<android.view.View>(com.midezo.lieyou.component.dialog.R.id.fl_single_btn).performClick()
        val login = shadowOf(current).nextStartedActivityForResult.intent
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("squeezeOut", false))
        assertTrue(current.isFinishing)

        // the same answer to auto-login
        restart()
        val again = logIn("erin@example.com")
        otherDeviceLogsIn("erin@example.com")
        restart()
        // Saves this device's superseded tokens back as login data, so auto-login presents tokens
        // the server has replaced.
        LoginSaveManagerUtil.saveLoginData(again.tag, again.accessToken, again.autoLoginToken)
        loginInfo.autoLogin()
        // Auto-login with superseded tokens must clear the saved auto-login token and leave the
        // user logged out.
        waitUntil("the squeeze-out") { LoginSaveManagerUtil.autoLoginToken.isEmpty() }
        assertFalse(loginInfo.isLogin())
    }

    @Test
    fun logoutEndsTheSession() {
        logIn("frank@example.com")
        val token = LoginSaveManagerUtil.accessToken
        events.clear()
        // Logout is subscribed on the io scheduler, so the test waits for its effects instead of
        // blocking.
        loginInfo.loginOut().subscribeOn(Schedulers.io()).subscribe()
        waitUntil("logout") { !loginInfo.isLogin() }
        // After logout the server no longer knows the old access token.
        assertNull(LoginEndpoints.user(server.store, token))
        assertNull(polling.tokenDisposable)
        assertTrue(events.any { it is RefreshUserInfoEvent })
    }

    @Test
    fun openLoginInItsThreeForms() {
        val service = LieyouRouter.getService(ILoginService::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        service.startLogin(host)
        shadowOf(host).nextStartedActivityForResult.let {
            assertEquals(LoginActivity::class.java.name, it.intent.component!!.className)
            // With no request code the default is -1, and squeezeOut defaults to false.
            assertEquals(-1, it.requestCode)
            assertFalse(it.intent.getBooleanExtra("squeezeOut", true))
        }
        // Arguments: squeezeOut false, request code 1000.
        service.startLogin(host, false, 1000)
        assertEquals(1000, shadowOf(host).nextStartedActivityForResult.requestCode)

        val app = RuntimeEnvironment.getApplication()
        // The application context is not an activity, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK and is a plain start, not a start for result.
        service.startLogin(app, true)
        val intent = shadowOf(app).nextStartedActivity
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertTrue(intent.getBooleanExtra("squeezeOut", false))
    }
}
