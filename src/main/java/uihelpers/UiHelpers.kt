package uihelpers

import android.app.Dialog
import android.view.Window
import android.widget.TextView
import labels.LabelTranslator

/** Sizes a dialog's window. */
object DialogWindowHelper {
    @JvmStatic fun setLayout(dialog: Dialog, width: Int, height: Int): Window = dialog.window!!.apply { setLayout(width, height) }
}

/** Adds window flags to a dialog's window. */
object WindowFlagsHelper {
    @JvmStatic fun addFlags(dialog: Dialog, flags: Int): Window = dialog.window!!.apply { addFlags(flags) }
}

/** Puts the translation of a key, or its default, on a label or button. */
object TextTranslator {
    @JvmStatic fun translateText(key: String, fallback: String, view: TextView) = LabelTranslator.setText(key, fallback, view)

    @JvmStatic fun translateButton(key: String, fallback: String, button: TextView) = LabelTranslator.setText(key, fallback, button)
}
