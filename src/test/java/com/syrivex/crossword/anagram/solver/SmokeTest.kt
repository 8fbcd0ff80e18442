package com.syrivex.crossword.anagram.solver

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun typing() {
        val activity = TestApp.startWith("en")
        TestApp.type("C?T")
        println("TOTAL=" + activity.tbHeader.text + " results=" + activity.results.map { it.toList() })
        TestApp.type("C T")
        println("TOTAL=" + activity.tbHeader.text + " text=" + MainActivity.txt1.text)
    }
}
