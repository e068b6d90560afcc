/*
 * Shows one slide's image and reports taps on the page to the callbacks. The slide is read only
 * while the view is being created, so it must be set before then; a slide set later does not
 * change an existing page.
 */
package com.ixravel.newmenu.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.ixravel.solosdk.api.models.objects.Slide
import com.krispykreme.android.R
import core.Formatter
import slider.SliderCallbacks

/** One slider page: the slide's image; a tap reports the slide. */
class SliderFragment : Fragment() {
    /**
     * Read at tap time, so callbacks that are null or cleared make taps do nothing.
     */
    @JvmField var callbacks: SliderCallbacks? = null
    @JvmField var slide: Slide? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_slider, container, false)
        val image = view.findViewById<ImageView>(R.id.slide_image)
        // With no slide, the page stays blank and has no click listener.
        slide?.let { slide ->
            slide.getAttributes().getImage()?.let { Glide.with(this).load(Formatter.formatImageUrl(it)).into(image) }
            view.setOnClickListener { callbacks?.onSlideSelected(slide) }
        }
        return view
    }
}
