package host

import android.view.View
import com.daimajia.androidanimations.library.Techniques

// What a screen asks of the activity that hosts it.

/** Messages and the loading spinner. */
interface AlertView {
    fun showAlertDialog(title: String, message: String?)
    fun dismissDialogs()
}

/** Moving between screens. */
interface NavigationView

/** Metrics with attributes. */
interface AnalyticsView {
    fun logEventAttributesMetric(name: String, attributes: HashMap<String, String>?, token: String, value: Double)
}

/** Entrance animations. */
interface AnimationView {
    fun animateSpringView(technique: Techniques, delay: Long, view: View, visibility: Int)
}
