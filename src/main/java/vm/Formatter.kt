package vm

/** The sign-in screen's formatter: a typed phone number as plain Latin digits. */
object Formatter {
    /** Other scripts' digits are converted; anything else is dropped. */
    @JvmStatic fun formatPhoneNumber(number: String): String =
        number.filter { it.isDigit() }.map { Character.getNumericValue(it) }.joinToString("")
}
