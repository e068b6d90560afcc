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

    /** A plain amount with two decimals, e.g. "4.50". */
    @JvmStatic fun format(amount: Double): String = String.format(Locale.US, "%.2f", amount)

    /** An amount, as a price when [withCurrency]; [hasDiscount] leaves the text as it is. */
    @JvmStatic fun format(amount: Double, withCurrency: Boolean, hasDiscount: Boolean): CharSequence =
        if (withCurrency) formatPrice(amount) else format(amount)

    /** A discount: its amount, with a minus sign when [negative]. */
    @JvmStatic fun formatDiscount(amount: Double, withCurrency: Boolean, hasDiscount: Boolean, negative: Boolean): CharSequence =
        (if (negative) "-" else "") + format(Math.abs(amount), withCurrency, hasDiscount)
}
