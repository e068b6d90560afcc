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
    /** A colour as "#RRGGBB". */
    @JvmStatic fun colorToHex(color: Int): String = String.format("#%06X", color and 0xFFFFFF)

    /** Any script's digits as ASCII digits; other characters stay. */
    @JvmStatic fun normalizeDigits(text: String): String =
        text.map { if (Character.isDigit(it)) '0' + Character.getNumericValue(it) else it }.joinToString("")

    /** A phone number as typed, shown in groups: "+" kept, then "555 010 2030". */
    @JvmStatic fun formatPhoneNumber(phone: String): String {
        val digits = normalizeDigits(phone).filter { it in '0'..'9' }
        val groups = if (digits.length <= 6) digits.chunked(3) else listOf(digits.take(3), digits.substring(3, 6), digits.substring(6))
        return (if (phone.trimStart().startsWith("+")) "+" else "") + groups.joinToString(" ")
    }
}
