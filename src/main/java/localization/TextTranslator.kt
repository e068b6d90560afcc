package localization

import android.widget.TextView
import labels.LabelTranslator

/** Puts the translation of a key, or its default, on a label or button. */
object TextTranslator {
    @JvmStatic fun setText(key: String, fallback: String, view: TextView) = LabelTranslator.setText(key, fallback, view)

    @JvmStatic fun setButtonText(key: String, fallback: String, button: TextView) = LabelTranslator.setText(key, fallback, button)
}
