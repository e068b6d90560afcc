package app.menu2

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import com.google.gson.Gson
import com.krispykreme.android.R
import com.ixravel.newmenu.views.NewMenuHomePageFragment

import analytics.AnalyticsHolder
import e4.v_2
import er.l_2
import h4.d_2

// actionType picks the home page button served: 0 menu, 1 popular now, 2 search, otherwise favorites
class MenuClickListener(
    private val fragment: NewMenuHomePageFragment,
    private val actionType: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                // The view_menu event is sent before the navigation check, so it is logged even
                // when no navigation follows.
                if (l_2.h()) {
                    val logger = AnalyticsHolder.logger
                    if (logger != null && !logger.isDisabled()) {
                        logger.logEvent("view_menu", null)
                    }
                }
                val navController = d_2.a(fragment)
                val currentFragment = navController.g()
                val actionId = R.id.action_home_to_menu
                if (currentFragment != null) {
                    // Navigation happens only when p(actionId) is non-null, its destination is
                    // nonzero and graph.C(destinationId, true) is non-null. Otherwise the tap is
                    // ignored.
                    currentFragment.p(actionId)?.run {
                        val destinationId = a ?: 0
                        val graph =
                            if (currentFragment is v_2) currentFragment else currentFragment.b

                        if (destinationId != 0 && graph != null && graph.C(destinationId, true) != null) {
                            val arguments = Bundle().apply {
                                // An empty category ID is passed with the menu action.
                                putString("menu_category_id", "")
                            }
                            navController.m(actionId, arguments, null)
                        }
                    }
                }
            }

            1 -> {
                val gson = Gson()
                // Popular-now items are serialized before the navigation check and reach the
                // destination as one JSON string under "menu_items".
                val json = gson.toJson(fragment.menuPresenter.popularNowItems())

                val navController = d_2.a(fragment)
                val currentFragment = navController.g()
                val actionId = R.id.action_home_to_popular_now
                if (currentFragment != null) {
                    currentFragment.p(actionId)?.run {
                        val destinationId = a ?: 0
                        val graph =
                            if (currentFragment is v_2) currentFragment else currentFragment.b

                        if (destinationId != 0 && graph != null && graph.C(destinationId, true) != null) {
                            val arguments = Bundle().apply {
                                putString("menu_items", json)
                            }
                            navController.m(actionId, arguments, null)
                        }
                    }
                }
            }

            2 -> {
                val binding = fragment.binding
                // Search opens only while the banner is hidden, so a second tap does nothing. The
                // input is cleared first so an earlier query does not show.
                if (!binding.bannerContainer.isVisible) {
                    binding.searchInput.setText("")
                    binding.bannerContainer.isVisible = true
                    binding.searchInput!!.isVisible = true
                    // The target width is the measured width of secondBannerCard's parent, which
                    // is 0 if it has not been measured yet.
                    fragment.animateSearchBar(binding.secondBannerCard.parent.let { it as View }.measuredWidth, true)
                    fragment.fadeContent(true)
                }
            }

            else -> {
                val navController = d_2.a(fragment)
                // Favorites receives an empty Bundle.
                val arguments = Bundle()
                val currentFragment = navController.g()
                val actionId = R.id.action_home_to_favorites
                if (currentFragment != null) {
                    currentFragment.p(actionId)?.run {
                        val destinationId = a ?: 0
                        val graph =
                            if (currentFragment is v_2) currentFragment else currentFragment.b

                        if (destinationId != 0 && graph != null && graph.C(destinationId, true) != null) {
                            navController.m(actionId, arguments, null)
                        }
                    }
                }
            }
        }
    }
}
