package phone

/** A phone number as shown: extra spaces removed. */
object PhoneFormatter {
    @JvmStatic fun format(number: String): CharSequence = number.trim().replace(Regex("\\s+"), " ")
}
