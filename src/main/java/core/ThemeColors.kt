/*
 * Resolves the theme's primary colour attribute, following references, into a colour integer.
 */
package core

import android.content.Context
import android.util.TypedValue

/** Colours of the screen's theme. */
object ThemeColors {
    @JvmStatic fun getPrimaryColor(context: Context): Int {
        val value = TypedValue()
        // A missing attribute leaves data at 0.
        context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
        return value.data
    }
}
