package slider

import com.ixravel.solosdk.api.models.objects.Slide

/** What a slider page reports: the customer tapped its slide. */
interface SliderCallbacks {
    fun onSlideSelected(slide: Slide)
}
