/*
 * Runs a first start the way the launcher does. SplashScreen is built, the intent it starts is
 * checked to target MainActivity, and MainActivity is built from that intent. With no language
 * chosen yet, the language list shows eight rows. The window is then measured and laid out at 1080
 * × 1920 and drawn into a bitmap saved as target/screen.png. Finally, the text of every visible
 * TextView is printed for inspection.
 */
package com.syrivex.crossword.anagram.solver

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Starts the app as Android does: the launcher SplashScreen, then the MainActivity it opens. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun firstRunShowsTheLanguageList() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Idling runs work that MainActivity posted during setup before the checks read the views.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SplashScreen.mainActivityCreated)
        assertEquals(View.VISIBLE, activity.dictionaryView.visibility)
        assertEquals(8, activity.dictionaryListView.adapter.count)

        val root = activity.window.decorView
        // The decor view is measured and laid out by hand at a fixed phone-sized frame, so draw
        // has real sizes to render into.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality argument 100 has no effect. use closes the stream even
        // if compress throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = ArrayList<String>()
        collectTexts(root, texts)
        println("Screen saved to target/screen.png; texts on it:")
        texts.forEach { println("  $it") }
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so hidden
        // panels add no text.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
