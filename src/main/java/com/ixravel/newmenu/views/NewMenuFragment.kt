/*
 * Chooses its data source from its arguments, sets the title, and fills a vertical list of
 * category blocks. It also routes item taps, favourite changes and add-to-cart from those blocks.
 * Given items as JSON, it shows them as one block without a network call. Given a category id, it
 * loads the store's whole menu and scrolls to that category. Otherwise it loads the favourites and
 * also stores them in the session. Every path ends in show, which replaces the list's adapter.
 */
package com.ixravel.newmenu.views

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixravel.main.NavigationActivity
import com.ixravel.newmenu.adapter.NewHomeMenuAdapter
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.krispykreme.android.R
import core.CustomerSession

/**
 * The menu page the home's buttons open: the whole menu, scrolled to `menu_category_id`; or the
 * `menu_items` it is given (JSON); or, with neither, the customer's favourites.
 */
class NewMenuFragment : Fragment(), NewHomeMenuAdapter.OnNewHomeMenuListener {
    private lateinit var title: TextView
    private lateinit var list: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_new_menu, container, false)
        title = view.findViewById(R.id.menu_title)
        list = view.findViewById(R.id.menu_list)
        // show casts this layout manager to LinearLayoutManager in order to scroll, so it must
        // stay one.
        list.layoutManager = LinearLayoutManager(context)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val session = CustomerSession.getInstance()
        // Missing arguments act as an empty bundle, which leads to the favourites branch.
        val args = arguments ?: Bundle()
        val items = args.getString("menu_items")
        val categoryId = args.getString("menu_category_id")
        // Branch order matters: menu_items wins over menu_category_id when both are given.
        when {
            items != null -> {
                // A menu_title argument replaces the translated POPULAR NOW heading.
                title.text = args.getString("menu_title") ?: session.getTranslation("popular_now_caps", "POPULAR NOW")
                val loaded = Gson().fromJson<List<MenuItem>>(items, object : TypeToken<List<MenuItem>>() {}.type)
                // The single block takes the title text as its name, and each parsed item is
                // normalized. The null second argument means no scroll.
                show(listOf(MenuCategory.of(title.text.toString(), loaded.map { it.normalize() })), null)
            }
            categoryId != null -> {
                title.text = session.getTranslation("browse_menu_caps", "BROWSE MENU")
                // A missing store id sends an empty parameter, as in "menu?store=". The callbacks
                // run on the main thread once the request ends, possibly after the view is gone.
                ApiClient.get<List<MenuCategory>>("menu?store=" + (CustomerSession.getStoreId() ?: ""), { categories ->
                    categories.forEach { category -> category.getItems().forEach { it.normalize() } }
                    show(categories, categoryId)
                }, ::showError)
            }
            else -> {
                title.text = session.getTranslation("favorites_caps", "FAVORITES")
                ApiClient.get<List<Favorite>>("customers/me/favorites", { favorites ->
                    val favoriteItems = favorites.mapNotNull { it.getAttributes().getItem()?.normalize() }
                    // The session gets the full favourites answer, including entries without an
                    // item.
                    session.setFavorites(favorites)
                    show(listOf(MenuCategory.of(title.text.toString(), favoriteItems)), null)
                }, ::showError)
            }
        }
    }

    private fun show(categories: List<MenuCategory>, openAt: String?) {
        // An answer that arrives after the view was destroyed is ignored, so a dead view is never
        // filled.
        if (view == null) return
        list.adapter = NewHomeMenuAdapter(categories, this, ::addRemoveFavorite) { image, item, price, quantity ->
            onAddToCart(image, item, price, quantity)
        }
        // indexOfFirst gives -1 when openAt is null or matches no id, and then nothing scrolls.
        // For example, an id matching the third block gives 2, and that block is placed at the top
        // with offset 0.
        val position = categories.indexOfFirst { it.getId() == openAt }
        if (position >= 0) (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    override fun onMenuItemClicked(category: MenuCategory?, item: MenuItem?) {
        // Taps that lack either a category or an item are ignored.
        if (category == null || item == null) return
        val intent = Intent(requireContext(), NavigationActivity::class.java)
        // NavigationActivity makes this id its start destination and passes all these extras on as
        // the destination's arguments.
        intent.putExtra("navigation", R.id.nav_menu_item)
        // The item's own category id is preferred; the block's id is only the fallback.
        intent.putExtra("menu_category_id", item.getAttributes().getCategoryId() ?: category.getId())
        intent.putExtra("menu_item_id", item.getId())
        intent.putExtra("cart_menu_item_position", -1)
        startActivity(intent)
    }

    /**
     * A successful save does nothing visible; a failure message is shown as a toast.
     */
    private fun addRemoveFavorite(add: Boolean, category: MenuCategory, item: MenuItem) =
        CustomerSession.getInstance().saveFavorite(add, item.getId(), {}, ::showError)

    private fun onAddToCart(image: ImageView, item: MenuItem, price: Double, quantity: Int) {
        val session = CustomerSession.getInstance()
        // false from addToCart means the item was not added: the user sees the menu-only message
        // and no "added" toast.
        if (!session.addToCart(item, price, quantity)) {
            showError(session.getTranslation("menu_only_message", "Sorry, ordering is not available at the moment"))
            return
        }
        // The "added" toast is reached only after a successful add.
        onAddToCartClicked(item, image)
    }

    override fun onAddToCartClicked(menuItem: MenuItem, view: ImageView) {
        Toast.makeText(context, CustomerSession.getInstance().getTranslation("item_added_to_cart"), Toast.LENGTH_SHORT).show()
    }

    private fun showError(message: String) {
        // context is null once the fragment is detached, and then the message is dropped.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
