/*
 * Runs the app's start by hand and leaves an image or text of the final screen. Before the class,
 * the MMKV root is pointed at a lasting directory. The test launches the splash with a launcher
 * intent, advances the clock, then repeatedly sleeps, idles the main looper, prints visible
 * fragments and builds whatever activity was started last, until none is. The final activity's
 * window is drawn to a PNG, or its view tree written out when drawing fails.
 */
package com.welrotia.android

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.welrotia.android.activity.MainAppActivity
import com.welrotia.server.StandInServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The program's start (README): the backend stand-in, then the real VideoCreatorApplication and
 * MainAppActivity launched as the launcher does; the splash timer runs, started activities are
 * followed, and the last screen is saved to target/screenshot.png. App data stays in
 * target/app-data between runs, so a second run goes straight home.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    companion object {
        @BeforeClass
        @JvmStatic
        fun appData() {
            val mmkv = File("target/app-data/mmkv").absoluteFile
            // The directory is created before its path is published in the mmkv.root property.
            mmkv.mkdirs()
            System.setProperty("mmkv.root", mmkv.path)
        }
    }

    @Test
    fun start() {
        val server = StandInServer().start()
        try {
            val looper = shadowOf(Looper.getMainLooper())
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainAppActivity::class.java)
            var activity: Activity = Robolectric.buildActivity(MainAppActivity::class.java, intent).setup().get()
            println("activity: ${activity.javaClass.name}")
            // Advances the paused clock past the splash timer.
            looper.idleFor(Duration.ofMillis(1500))
            while (true) {
                Thread.sleep(300)  // the splash's requests
                looper.idle()
                (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.filter { it.view != null }?.forEach {
                    println("fragment: ${it.javaClass.name}")
                }
                // nextStartedActivity removes the intent it returns; null ends the loop.
                val next = shadowOf(activity).nextStartedActivity ?: break
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                // setup takes the new activity through create, start and resume, as a real start
                // would.
                activity = Robolectric.buildActivity(type, next).setup().get()
                println("activity: ${type.name}")
            }
            screenshot(activity)
        } finally {
            // Stopped in finally so a failure still frees the server.
            server.stop()
        }
    }

    private fun screenshot(activity: Activity) {
        val root = activity.window.decorView
        try {
            // A zero-size or undrawable view throws here, and Throwable also catches errors from
            // missing native graphics, sending both to the text fallback.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream("target/screenshot.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: target/screenshot.png")
        } catch (e: Throwable) {
            val tree = StringBuilder()
            dump(root, "", tree)
            File("target/screenshot.txt").writeText(tree.toString())
            println("no native graphics ($e); view tree: target/screenshot.txt")
        }
    }

    private fun dump(view: View, indent: String, out: StringBuilder) {
        // Ids without a resource entry make getResourceEntryName throw; runCatching turns that
        // into no name.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        out.append(indent).append(view.javaClass.simpleName).append(id?.let { " #$it" } ?: "")
            .append(if (view.visibility == View.VISIBLE) "" else " (hidden)").append('\n')
        // Each depth adds two spaces of indent.
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ", out)
    }
}
