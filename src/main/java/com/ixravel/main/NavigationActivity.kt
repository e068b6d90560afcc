package com.ixravel.main

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.ixravel.base.BaseActivity
import com.krispykreme.android.R

/** Hosts the second graph and opens the destination whose id arrives as the Int extra `navigation`. */
class NavigationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        if (savedInstanceState == null) {
            val graph = host.navController.navInflater.inflate(R.xml.navigation_graph)
            graph.setStartDestination(intent.getIntExtra("navigation", 0))
            host.navController.setGraph(graph, intent.extras)
        }
    }

    /** The screen's header: its action button. */
    class Header(val actionButton: View)
    class Binding(val header: Header)

    val binding by lazy { Binding(Header(findViewById(R.id.header_action_button))) }
}
