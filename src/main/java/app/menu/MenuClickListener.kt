/*
 * Routes a tap on a home page button to its action, chosen once by the actionType given at
 * construction. The menu, popular now and favorites branches each look up a navigation action on
 * the current destination. They navigate only if that action resolves to a node in the graph, each
 * passing its own arguments Bundle. The search branch does not navigate; it changes the fragment's
 * binding views and starts its width and fade animations. The fragment's nav controller, presenter
 * and binding must be usable when the tap arrives.
 */
package app.menu

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import com.google.gson.Gson
import com.krispykreme.android.R
import com.ixravel.newmenu.views.NewMenuHomePageFragment

import analytics.AnalyticsHolder
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import consent.TrackingConsent

// actionType picks the home page button served: 0 menu, 1 popular now, 2 search, otherwise favorites
class MenuClickListener(
    private val fragment: NewMenuHomePageFragment,
    private val actionType: Int,
) : View.OnClickListener {
    /**
     * The clicked view is never read; only actionType picks the branch, so any value other than 0,
     * 1 or 2 (for example -1 or 7) falls through to favorites.
     */
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                // The view_menu event is logged only when consent is granted and a logger exists
                // and is not disabled; the navigation below runs whether or not anything was
                // logged.
                if (TrackingConsent.isGranted()) {
                    val logger = AnalyticsHolder.logger
                    if (logger != null && !logger.isDisabled()) {
                        logger.logEvent("view_menu", null)
                    }
                }
                // The nav controller is looked up on every tap, so the fragment must still be
                // hosted in a NavHostFragment when the listener fires.
                val navController = NavHostFragment.findNavController(fragment)
                val currentFragment = navController.currentDestination
                val actionId = R.id.action_home_to_menu
                if (currentFragment != null) {
                    // Navigation happens only when getAction(actionId) is non-null, its destination is
                    // nonzero and graph.findNode(destinationId, true) is non-null. Otherwise the tap is
                    // ignored.
                    currentFragment.getAction(actionId)?.run {
                        val destinationId = this.destinationId
                        // When the current destination is itself a NavGraph it is searched
                        // directly; otherwise its parent graph is searched, and a destination with
                        // no parent blocks navigation.
                        val graph =
                            if (currentFragment is NavGraph) currentFragment else currentFragment.parent

                        if (destinationId != 0 && graph != null && graph.findNode(destinationId, true) != null) {
                            val arguments = Bundle().apply {
                                putString("menu_category_id", "")
                            }
                            navController.navigate(actionId, arguments, null)
                        }
                    }
                }
            }

            1 -> {
                // The best sellers are turned into JSON before the navigation checks, so this
                // conversion runs on every tap even when navigation is then skipped; the list
                // reaches the next screen as one string under menu_items.
                val gson = Gson()
                val json = gson.toJson(fragment.menuPresenter.getBestSellers())

                val navController = NavHostFragment.findNavController(fragment)
                val currentFragment = navController.currentDestination
                val actionId = R.id.action_home_to_popular_now
                if (currentFragment != null) {
                    // Same guard as the menu branch: the tap is dropped unless the action exists
                    // and its destination is found in the graph.
                    currentFragment.getAction(actionId)?.run {
                        val destinationId = this.destinationId
                        val graph =
                            if (currentFragment is NavGraph) currentFragment else currentFragment.parent

                        if (destinationId != 0 && graph != null && graph.findNode(destinationId, true) != null) {
                            val arguments = Bundle().apply {
                                putString("menu_items", json)
                            }
                            navController.navigate(actionId, arguments, null)
                        }
                    }
                }
            }

            2 -> {
                val binding = fragment.binding
                // Search opens only while the close card is hidden, so a second tap does nothing. The
                // input is cleared first so an earlier query does not show.
                if (!binding.cardClose.isVisible) {
                    binding.searchText.setText("")
                    binding.cardClose.isVisible = true
                    binding.searchText!!.isVisible = true
                    // The target width is the measured width of cardSearchContainer's parent, which
                    // is 0 if it has not been measured yet.
                    fragment.animateSearchWidth(binding.cardSearchContainer.parent.let { it as View }.measuredWidth, true)
                    // Called in the same tap right after the width animation is started.
                    fragment.fadeOrderTypeCard(true)
                }
            }

            else -> {
                val navController = NavHostFragment.findNavController(fragment)
                // Favorites gets an empty Bundle, so the destination receives no arguments from
                // this listener.
                val arguments = Bundle()
                val currentFragment = navController.currentDestination
                val actionId = R.id.action_home_to_favorites
                if (currentFragment != null) {
                    currentFragment.getAction(actionId)?.run {
                        val destinationId = this.destinationId
                        val graph =
                            if (currentFragment is NavGraph) currentFragment else currentFragment.parent

                        if (destinationId != 0 && graph != null && graph.findNode(destinationId, true) != null) {
                            navController.navigate(actionId, arguments, null)
                        }
                    }
                }
            }
        }
    }
}
