package com.ixravel.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The sold-out ribbon of an item card: a label turned across the card's left or right top corner. */
class SlantedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var mode = MODE_RIGHT

    /** [MODE_LEFT] or [MODE_RIGHT]: the corner the ribbon crosses. */
    fun setMode(mode: Int) {
        this.mode = mode
        rotation = if (mode == MODE_LEFT) -45f else 45f
    }

    fun setText(text: String) = super.setText(text)

    companion object {
        const val MODE_LEFT = 0
        const val MODE_RIGHT = 1
    }
}
