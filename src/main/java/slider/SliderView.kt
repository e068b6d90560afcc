package slider

import android.net.Uri
import com.ixravel.solosdk.api.models.objects.Slide

/** The screen of the top and middle sliders, and what a tapped slide opens. */
interface SliderView {
    fun showTopSliders(slides: ArrayList<Slide>)
    fun showMidSliders(banners: ArrayList<Slide>)
    fun onSliderStateChanged(b: Boolean, i: Int)
    fun openMenuItemById(menuItemId: String)
    fun openCategory(menuCategoryId: String)
    fun openUri(uri: Uri)
}
