package com.ixravel.newmenu.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.krispykreme.android.R

/** The popular-now row's adapter base: its holders show an image, its listener adds to the cart. */
abstract class PopularMenuItemAdapter<VH : PopularMenuItemAdapter.ViewHolderData> : RecyclerView.Adapter<VH>() {

    fun interface Listener {
        fun onAddToCart(image: ImageView, item: MenuItem, price: Double, quantity: Int)
    }

    lateinit var listener: Listener

    open class ViewHolderData(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val image: ImageView = view.findViewById(R.id.image_item)
    }
}
