package core

import android.text.SpannedString
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Formats prices, numbers and image addresses for display. */
object Formatter {
    /** A price in the brand's currency, e.g. "$4.50". */
    @JvmStatic fun formatPrice(price: Double): SpannedString {
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        format.currency = Currency.getInstance("USD")
        return SpannedString(format.format(price))
    }

    /** A number in the app's digits, e.g. "12". */
    @JvmStatic fun formatNumber(number: String): CharSequence =
        number.toLongOrNull()?.let { NumberFormat.getIntegerInstance(Locale.US).format(it) } ?: number

    /** An image address usable by the image loader: protocol-relative and http addresses become https. */
    @JvmStatic fun formatImageUrl(url: String): String = when {
        url.startsWith("//") -> "https:$url"
        url.startsWith("http://") -> "https://" + url.removePrefix("http://")
        else -> url
    }

    /** A typed phone number as plain Latin digits: other digits are converted, anything else is dropped. */
    @JvmStatic fun formatPhoneNumber(number: String): String =
        number.filter { it.isDigit() }.map { Character.getNumericValue(it) }.joinToString("")
}
