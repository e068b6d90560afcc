/*
 * Widens or narrows the home page search card on each animation frame by copying the animator's
 * current value into the card's layout width.
 */
package app.menu

import android.animation.ValueAnimator
import android.view.ViewGroup

import com.ixravel.newmenu.views.NewMenuHomePageFragment

class WidthAnimatorListener(
    private val fragment: NewMenuHomePageFragment,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        with(fragment) {
            // animatedValue is cast to Int, so the animator must produce ints; a float animator
            // would throw ClassCastException here.
            binding.cardSearchContainer.layoutParams.width = animator.animatedValue as Int
            binding.cardSearchContainer.requestLayout()
        }
    }
}
