/*
 * Binds a vertical list of menu categories. Each row shows the category's name in the app language
 * above a horizontal list of that category's items. On every bind the inner list gets a new
 * MenuItemAdapter built from the category. That adapter passes item taps to the listener, and
 * favourite and add-to-cart actions straight to the two callbacks this adapter was given.
 */
package com.ixravel.newmenu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuItemAdapter
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.krispykreme.android.R
import vm.AppConfig

/** The menu (home and menu page): one block per category, its name over a row of its items (MenuItemAdapter). */
class NewHomeMenuAdapter(
    private val categories: List<MenuCategory>,
    private val listener: OnNewHomeMenuListener,
    private val onAddRemoveFavorite: (Boolean, MenuCategory, MenuItem) -> Unit,
    private val onAddToCart: (ImageView, MenuItem, Double, Int) -> Unit,
) : RecyclerView.Adapter<NewHomeMenuAdapter.CategoryViewHolder>() {

    /** What a category's items report to the home screen. */
    interface OnNewHomeMenuListener {
        /**
         * Both arguments are nullable, so implementers must handle a missing category or item
         * themselves.
         */
        fun onMenuItemClicked(category: MenuCategory?, item: MenuItem?)
        fun onAddToCartClicked(menuItem: MenuItem, view: ImageView)
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.category_name)
        val items: RecyclerView = view.findViewById(R.id.category_items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val holder = CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_menu_category, parent, false))
        // The horizontal layout manager is set once, when the holder is created. Recycled holders
        // keep it, and binding only swaps the inner adapter.
        holder.items.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        return holder
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.name.text = category.getName(AppConfig.getInstance().getLanguage())
        // Each bind builds a fresh inner adapter from the category's current items, so a recycled
        // row never keeps another category's items. The item-tap lambda forwards both values
        // unchanged to the listener.
        holder.items.adapter = MenuItemAdapter(
            category,
            category.getItems().toTypedArray(),
            { selected, item -> listener.onMenuItemClicked(selected, item) },
            onAddRemoveFavorite,
            onAddToCart,
        )
    }

    override fun getItemCount(): Int = categories.size
}
