package com.callevex.videoc.login

import android.app.Activity
import android.os.Looper
import com.callevex.vedioc.common.event.RefreshUserInfoEvent
import com.callevex.vedioc.common.event.VipMemberEvent
import com.callevex.videoc.login.util.LoginSaveManagerUtil
import com.callevex.videoc.router.login.ILoginInfoManagerService
import com.callevex.videoc.router.login.ILoginTokenCheckService
import com.callevex.videoc.router.login.LoginBean
import com.midezo.lieyou.lego.common.AsyncCallBackAdapter
import com.midezo.lieyou.lego.router.LieyouRouter
import com.welretra.tools.bus.Bus
import com.welrotia.server.StandInServer
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** What the login tests share: the stand-in server, a clean session, the Bus events seen, and waiting. */
open class LoginTestKit {
    lateinit var server: StandInServer
    val events = mutableListOf<Any>()
    val loginInfo: ILoginInfoManagerService get() = LieyouRouter.getService(ILoginInfoManagerService::class.java)
    val polling get() = LieyouRouter.getService(ILoginTokenCheckService::class.java) as LoginCheckTokenService

    @Subscribe
    fun onRefresh(event: RefreshUserInfoEvent) {
        events.add(event)
    }

    @Subscribe
    fun onVip(event: VipMemberEvent) {
        events.add(event)
    }

    fun start() {
        server = StandInServer().start()
        // the session of an earlier test in this process is not this one's
        loginInfo.setLoginBean(null)
        loginInfo.setLoginUser(null)
        LoginSaveManagerUtil.accessToken = ""
        LoginSaveManagerUtil.autoLoginToken = ""
        Bus.register(this)
    }

    fun stop() {
        polling.stopTokenPolling()
        Bus.unregister(this)
        server.stop()
        System.clearProperty("signin.account")
    }

    /** Runs the main looper until the condition holds (network replies come from other threads). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for: $what")
    }

    /** Does Android's part for an activity started for a result: runs it and hands its result back. */
    fun answerStartedForResult(from: Activity) {
        val started = shadowOf(from).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started.intent.component!!.className) as Class<Activity>
        val answer = shadowOf(Robolectric.buildActivity(type, started.intent).setup().get())
        shadowOf(from).receiveResult(started.intent, answer.resultCode, answer.resultIntent)
    }

    /** Logs in with a Google token for account the way the login screen's view model does. */
    fun logIn(account: String): LoginBean {
        var bean: LoginBean? = null
        VcLoginRepoManager().loginByThird(3, "$account:test", object : AsyncCallBackAdapter<LoginBean>() {
            override fun onSuccess(data: LoginBean?) {
                bean = data
            }
        })
        waitUntil("login of $account") { bean != null }
        return bean!!
    }

    /**
     * The same account logs in on another device, straight at the server. Polling stops first and
     * a check still under way answers first, so that only the test's own call meets the 10301.
     */
    fun otherDeviceLogsIn(account: String) {
        polling.stopTokenPolling()
        val settled = System.currentTimeMillis() + 500
        waitUntil("in-flight checks") { System.currentTimeMillis() > settled }
        val http = URL(server.baseUrl() + "/api/login/third_login").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        http.outputStream.use { it.write("drive=google&code=$account:other".toByteArray()) }
        check(http.responseCode == 200)
        http.disconnect()
    }
}
