package com.syrivex.crossword.anagram.solver

import android.os.Looper
import android.widget.ListView
import app.billing.WordList
import ads.AdState
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts and drives the app the way a user does; each test starts from a fresh process state. */
object TestApp {
    /** Clears what a real process start would clear: static state that Robolectric keeps. */
    fun resetStatics() {
        MainActivity.indicMode = false
        MainActivity.skip = false
        MainActivity.isDarkMode = false
        MainActivity.purchaseTimerValue = 2
        AdState.interstitialAd = null
        AdState.loadState = 0
        e3.a_2.fail = false
        d2.a_2.reset()
        j5.UpdateManager.setAvailableUpdate(0, null)
        n5.ReviewService.storeInstalled = true
        WordList.languageRows.clear()
    }

    /** Starts MainActivity; [prepare] sets up the stand-ins first, as the device would be at start. */
    fun start(prepare: () -> Unit = {}): ActivityController<MainActivity> {
        resetStatics()
        prepare()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Taps the row of the language list whose code is [code] (in the "all" section). */
    fun pickLanguage(activity: MainActivity, code: String) {
        val list: ListView = activity.dictionaryListView
        val all = (0 until list.adapter.count).first {
            (list.adapter.getItem(it) as Array<*>)[0] == activity.getString(R.string.all)
        }
        val position = (all until list.adapter.count).first { (list.adapter.getItem(it) as Array<*>)[0] == code }
        list.performItemClick(null, position, position.toLong())
        idle()
    }

    /** Starts the app and chooses [code], as a first-time user does. */
    fun startWith(code: String): MainActivity {
        val activity = start().get()
        pickLanguage(activity, code)
        return activity
    }

    /** Types [text] into the search box. */
    fun type(text: String) {
        MainActivity.txt1.setText(text)
        idle()
    }
}
