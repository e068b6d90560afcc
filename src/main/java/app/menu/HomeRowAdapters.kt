/*
 * Backs the menu home page's offers row and favourites row. Both adapters leave counting and
 * filling rows to the MenuPresenter, so their size and contents follow its current lists. The
 * offers adapter also opens the tapped offer through the NewMenuHomePageFragment that hosts the
 * row.
 */
package app.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ixravel.newmenu.views.NewMenuHomePageFragment
import com.ixravel.newmenu.viewholder.LatestOfferViewHolder
import com.ixravel.newmenu.viewholder.MenuRecentViewHolder
import com.krispykreme.android.R
import menu.MenuPresenter

/** The coupons row: the presenter's latest offers. */
class LatestOffersAdapter(val context: Context?, val presenter: MenuPresenter) : RecyclerView.Adapter<LatestOfferViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LatestOfferViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_latest_offer, parent, false))

    override fun onBindViewHolder(holder: LatestOfferViewHolder, position: Int) {
        presenter.bindOffer(position, holder)
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so the opened promotion matches the tapped row
            // even after the list shifts. getLatestOffersList must line up with getOfferCount and
            // bindOffer.
            FragmentManager.findFragment<NewMenuHomePageFragment>(it).openPromotion(presenter.getLatestOffersList()[holder.bindingAdapterPosition])
        }
    }

    override fun getItemCount(): Int = presenter.getOfferCount()
}

/** The favourites row: the presenter's favourite items. */
class FavoritesAdapter(val context: Context?, val presenter: MenuPresenter) : RecyclerView.Adapter<MenuRecentViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MenuRecentViewHolder(context, presenter, LayoutInflater.from(parent.context).inflate(R.layout.item_menu_item_new_home, parent, false))

    override fun onBindViewHolder(holder: MenuRecentViewHolder, position: Int) = presenter.bindFavorite(position, holder)

    override fun getItemCount(): Int = presenter.getFavoriteCount()
}
