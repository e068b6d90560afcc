/*
 * Both slider positions share fetch. Loaded slides replace the stored list's contents and that
 * list goes to the view. A failure sends a fresh empty list instead and leaves the stored one as
 * it was.
 */
package slider

import android.net.Uri
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Slide

/** Loads the top slides and middle banners, and opens what a tapped slide points at. */
class SliderPresenter(private val view: SliderView) : SliderCallbacks {
    val sliders = ArrayList<Slide>()
    val midSliders = ArrayList<Slide>()

    fun fetchSliders() = fetch("top", sliders) { view.showTopSliders(it) }

    fun fetchMidSliders() = fetch("mid", midSliders) { view.showMidSliders(it) }

    /** A failed load shows no slides. */
    private fun fetch(position: String, into: ArrayList<Slide>, show: (ArrayList<Slide>) -> Unit) {
        ApiClient.get<List<Slide>>("slides?position=$position", { loaded ->
            into.clear()
            into.addAll(loaded)
            show(into)
        }, { show(ArrayList()) })
    }

    override fun onSlideSelected(slide: Slide) {
        // A slide without an action value, or with an unknown action type, opens nothing; "item"
        // and "product" both open a menu item.
        val value = slide.getAttributes().getActionValue() ?: return
        when (slide.getAttributes().getActionType()) {
            "item", "product" -> view.openMenuItemById(value)
            "category" -> view.openCategory(value)
            "url" -> view.openUri(Uri.parse(value))
        }
    }
}
