package dialogs

/** Runs [block] with [value] when there is one. */
object DialogHelper {
    @JvmStatic fun <T> runWith(value: T?, block: (T) -> Unit) {
        if (value != null) block(value)
    }
}
