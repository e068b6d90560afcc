package core

/** The animations of screen changes. */
object Transitions {
    @JvmStatic fun enterAnimation(): Int = android.R.anim.fade_in
    @JvmStatic fun exitAnimation(): Int = android.R.anim.fade_out
}
