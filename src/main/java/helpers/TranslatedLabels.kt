package helpers

import android.widget.TextView
import core.CustomerSession

object TranslatedLabels {
    /** The translation of [key], or the view's own text when there is none. */
    fun setTranslatedText(key: String, view: TextView) {
        view.text = CustomerSession.getInstance().getTranslation(key, view.text.toString())
    }
}
