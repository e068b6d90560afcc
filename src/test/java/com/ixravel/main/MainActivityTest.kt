package com.ixravel.main

import androidx.navigation.fragment.NavHostFragment
import com.krispykreme.android.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsAndShowsItsNavigationHost() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        assertTrue(host is NavHostFragment)
        assertTrue(host!!.requireView().isShown)
    }
}
