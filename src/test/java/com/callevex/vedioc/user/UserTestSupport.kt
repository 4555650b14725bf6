package com.callevex.vedioc.user

import android.os.Looper
import com.callevex.videoc.login.VcLoginRepoManager
import com.callevex.videoc.router.login.ILoginInfoManagerService
import com.callevex.videoc.router.login.ILoginTokenCheckService
import com.midezo.lieyou.lego.router.LieyouRouter
import com.welrotia.server.LoginEndpoints
import com.welrotia.server.StandInServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import android.widget.TextView

/** Shared by the settings and purchase tests: waiting on the app's threads, and logging in on the stand-in server. */
object UserTestSupport {
    val login: ILoginInfoManagerService get() = LieyouRouter.getService(ILoginInfoManagerService::class.java)

    /** Runs the main looper until cond holds (requests run on IO threads and answer on main). */
    fun idleUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /** Logs in through the login module (third_login on the stand-in) and returns the server's user. */
    fun logIn(server: StandInServer, account: String): LoginEndpoints.User {
        VcLoginRepoManager().loginByThird(3, "$account:token", null)
        idleUntil("login") { login.isLogin }
        // The login starts token polling with a check at once: stop it and let that check land,
        // so that it can't answer after a test's own change on the server.
        LieyouRouter.getService(ILoginTokenCheckService::class.java).stopTokenPolling()
        val settled = System.currentTimeMillis() + 500
        idleUntil("first token check") { System.currentTimeMillis() > settled }
        return LoginEndpoints.user(server.store, login.loginBean.accessToken)!!
    }

    /** The text of the last toast: ToastUtil shows it in its own view. */
    fun lastToast(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_message)?.text?.toString()

    fun logOutLocally() {
        LieyouRouter.getService(ILoginTokenCheckService::class.java).stopTokenPolling()
        login.loginBean = null
        login.loginUser = null
    }
}
