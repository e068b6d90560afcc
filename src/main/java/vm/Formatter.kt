package vm

/** The sign-in screen's formatter: a typed phone number as plain Latin digits. */
object Formatter {
    /** Other scripts' digits are converted ([core.Formatter.normalizeDigits]); anything else is dropped. */
    @JvmStatic fun formatPhoneNumber(number: String): String =
        core.Formatter.normalizeDigits(number).filter { it in '0'..'9' }
}
