package com.syrivex.crossword.anagram.solver

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** The launcher activity: opens MainActivity and closes itself. */
class SplashScreen : Activity() {
    companion object {
        /** Set to true at the end of MainActivity.onCreate. */
        var mainActivityCreated = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
