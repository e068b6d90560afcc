package vm

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/** Navigation of the screens: a move the shown destination has no action for is left out. */
object NavigationHelper {
    @JvmStatic fun navigate(navController: NavController, directions: NavDirections) {
        if (navController.currentDestination?.getAction(directions.actionId) != null) navController.navigate(directions)
    }
}
