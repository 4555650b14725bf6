/*
 * Robolectric tests of the app's start against a StandInServer started and stopped around each
 * test. launch sends the splash a launcher intent and advances 1.5 s. The tests cover the guide on
 * first launch and its skip to home, going straight home later with the background start work
 * finishing, leaving the splash early, switch data from the server cached where it is read,
 * behaviour with the server down, the activity stack and the router's registered services.
 */
package com.welrotia.android

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import com.callevex.vedioc.vc.main.HomeActivity
import com.callevex.videoc.router.app.IAppService
import com.callevex.videoc.router.app.IHttpDomainService
import com.callevex.videoc.router.service.IAppLunchInterceptService
import com.callevex.videoc.router.service.IMainService
import com.midezo.lieyou.lego.cache.ICache
import com.midezo.lieyou.lego.cache.ICacheInit
import com.midezo.lieyou.lego.cache.MMKVCache
import com.midezo.lieyou.lego.cache.MMKVCacheInit
import com.midezo.lieyou.lego.router.LieyouRouter
import com.midezo.lieyou.lego.router.ResourceHelp
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp
import com.callevex.vedioc.common.util.DeviceManager
import com.privetix.util.NetworkManager
import com.privetix.util.activitystack.ActivityStackManager
import com.privetix.util.activitystack.IActivityStackManager
import com.callevex.vedioc.vc.MainService
import com.tencent.mmkv.MMKV
import com.welrotia.android.activity.MainAppActivity
import com.welrotia.server.StandInServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own server.
     */
    private val server = StandInServer()

    @Before
    fun startServer() {
        server.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Launches the splash as the launcher does and lets its 1.5 s timer run. */
    private fun launch(): MainAppActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), MainAppActivity::class.java)
        val activity = Robolectric.buildActivity(MainAppActivity::class.java, intent).setup().get()
        // The main looper's clock is paused, so the splash timer fires only when advanced by its
        // 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        return activity
    }

    @Test
    fun firstLaunchShowsTheGuideAndSkipGoesHome() {
        val activity = launch()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("GuideFragment"))
        assertNull(shadowOf(activity).nextStartedActivity)
        // The first launch itself sets firstLauncher to false; true is only the default for a
        // missing key.
        assertFalse(MMKV.defaultMMKV().getBoolean("firstLauncher", true))

        activity.findViewById<View>(R.id.iv_skip).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // HomeActivity is told it came from the guide through its KEY_FROM extra.
        assertEquals("fromGuideFragment", next.getStringExtra(HomeActivity.KEY_FROM))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun laterLaunchGoesStraightHome() {
        // Written before launch so the splash sees a later start.
        MMKV.defaultMMKV().putBoolean("firstLauncher", false)
        val activity = launch()
        assertNull(activity.supportFragmentManager.findFragmentByTag("GuideFragment"))
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)

        // OtherStartUp runs to its end: a device id, and NetworkManager holds this app.
        val deadline = System.currentTimeMillis() + 10_000
        while (NetworkManager.getInstance().mContext !== RuntimeEnvironment.getApplication()) {
            assertTrue("OtherStartUp did not finish", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
        assertFalse(DeviceManager.deviceId.isNullOrBlank())
        // Granted just before the network check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE)
        assertTrue(NetworkManager.getInstance().isNetworkAvailable)
    }

    @Test
    fun leavingTheSplashBeforeItsTimerOpensNothing() {
        MMKV.defaultMMKV().putBoolean("firstLauncher", false)
        // Built without the launcher intent, then taken down before the 1.5 s timer is advanced.
        val splash = Robolectric.buildActivity(MainAppActivity::class.java).setup()
        splash.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }

    @Test
    fun switchInfoFromTheServerIsCachedAsTheToolboxReadsIt() {
        launch()
        val cache = LieyouRouter.getService(IAppService::class.java).getCache()
        val deadline = System.currentTimeMillis() + 10_000
        // Loops until both keys are filled, for up to 10 s, idling the main looper so responses
        // posted to it are handled.
        while (cache.get<Int>("show_first_page_tab", 0) == 0 || cache.get("show_tool_box", "").isEmpty()) {
            assertTrue("no answer from the stand-in server", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val switches = JSONObject(cache.get("show_tool_box", ""))
        assertEquals(1, switches.getInt("show_tool_beauty"))
        // These counts are stored in default MMKV, not in the router cache.
        assertEquals(6, MMKV.defaultMMKV().getInt("MaxVipPageCount", 0))
        assertEquals(61_000L, MMKV.defaultMMKV().getLong("MaxVipExportTime", 0))
        assertEquals(1, cache.get<Int>("show_first_page_tab", 0))
    }

    @Test
    fun withTheServerDownTheSplashStillShowsTheGuideAndCachesNothing() {
        // The URL is taken before stop so the property can be set to the closed server's address.
        val closed = server.baseUrl()
        server.stop()
        System.setProperty(StandInServer.PROPERTY, closed)
        val activity = launch()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("GuideFragment"))
        // The empty default comes back, so no switch data was cached.
        assertEquals("", LieyouRouter.getService(IAppService::class.java).getCache().get("show_tool_box", ""))
    }

    @Test
    fun activityStackFollowsTheLifecycleAndInterceptClearKeepsHome() {
        val splash = Robolectric.buildActivity(MainAppActivity::class.java).setup()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val stack = LieyouRouter.getService(IActivityStackManager::class.java)
        // The splash and home are the last two entries, in creation order.
        assertEquals(listOf(splash.get(), home.get()), stack.activitys.takeLast(2))
        assertSame(home.get(), stack.currentActivity)

        // interceptClear finishes the splash but leaves home running.
        LieyouRouter.getService(IAppLunchInterceptService::class.java).interceptClear()
        assertTrue(splash.get().isFinishing)
        assertFalse(home.get().isFinishing)
        // Finishing alone does not remove the splash from the stack; destroying it does.
        splash.destroy()
        assertFalse(stack.activitys.contains(splash.get()))
    }

    @Test
    fun routerReturnsEachRegisteredService() {
        // Looked up by the name "lieyou/router/application", the router gives the application.
        assertSame(RuntimeEnvironment.getApplication(), LieyouRouter.getService(Context::class.java, "lieyou/router/application"))
        assertTrue(LieyouRouter.getService(IAppService::class.java) is AppService)
        assertTrue(LieyouRouter.getService(IHttpDomainService::class.java) is HttpDomainService)
        assertTrue(LieyouRouter.getService(IMainService::class.java) is MainService)
        assertTrue(LieyouRouter.getService(IAppLunchInterceptService::class.java) is AppLunchInterceptService)
        assertTrue(LieyouRouter.getService(IResourceHelp::class.java) is ResourceHelp)
        assertTrue(LieyouRouter.getService(ICacheInit::class.java) is MMKVCacheInit)
        assertTrue(LieyouRouter.getService(IActivityStackManager::class.java) is ActivityStackManager)
        assertTrue(LieyouRouter.getService(ICache::class.java, "SINGLE_CACHE") is MMKVCache)
        // The app service's cache is the very object registered as "SINGLE_CACHE".
        assertSame(LieyouRouter.getService(IAppService::class.java).getCache(), LieyouRouter.getService(ICache::class.java, "SINGLE_CACHE"))
    }
}
