package helpers

/** Checks of numbers the screens show. */
object AmountChecks {
    /** True for an amount other than zero. */
    @JvmStatic fun isPresent(value: Double): Boolean = value != 0.0
}
