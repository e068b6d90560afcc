package app

import core.Formatter

/** Prices as text. */
object PriceFormatter {
    /** The price with the currency sign, or the bare amount without it. */
    fun formatPrice(price: Double, withCurrency: Boolean): String {
        val text = Formatter.formatPrice(price).toString()
        return if (withCurrency) text else text.filter { it.isDigit() || it == '.' }
    }
}
