/*
 * Helpers that run a block only for a non-null value and that show, hide or test views.
 */
package extensions

import android.view.View

/** Small helpers of the screens. */
object Extensions {
    fun <T> runIfNotNull(value: T?, block: (T) -> Unit) {
        if (value != null) block(value)
    }

    fun show(view: View) { view.visibility = View.VISIBLE }
    fun hide(view: View) { view.visibility = View.GONE }
    /**
     * GONE and INVISIBLE both give false.
     */
    fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE
}
