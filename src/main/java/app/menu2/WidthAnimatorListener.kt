package app.menu2

import android.animation.ValueAnimator
import android.view.ViewGroup

import com.ixravel.newmenu.views.NewMenuFragment

class WidthAnimatorListener(
    private val fragment: NewMenuFragment,
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * The animator must produce Int values; each frame sets the card width and requests a new
     * layout.
     */
    override fun onAnimationUpdate(animator: ValueAnimator) {
        with(fragment) {
            binding.ratingCard.layoutParams.width = animator.animatedValue as Int
            binding.ratingCard.requestLayout()
        }
    }
}
