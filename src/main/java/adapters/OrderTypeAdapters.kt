/*
 * Lists the customer's addresses and the order-type screen's stores as plain, padded text rows
 * built in code. Both adapters read their data from OrderPresenterContract on each count and bind,
 * and hand taps back to it. A tap on the already selected store goes instead to the enclosing
 * OrderTypeFragment. The session's current order address is shown bold, and the selected store is
 * drawn on the session's primary colour. Binding the last address row asks the presenter for more
 * addresses.
 */
package adapters

import android.graphics.Color
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.ixravel.order.views.OrderTypeFragment
import com.ixravel.solosdk.api.models.objects.Address
import core.CustomerSession
import presenter.OrderPresenterContract
import utils.ColorResolver

/** A row of the order-type screen's lists. */
class RowHolder(parent: ViewGroup) : RecyclerView.ViewHolder(TextView(parent.context).apply {
    /**
     * 12 dp is converted to pixels so the padding looks the same at every screen density.
     */
    val padding = ColorResolver.dpToPx(parent.context, 12)
    setPadding(padding, padding, padding, padding)
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}) {
    val text = itemView as TextView
}

/**
 * The customer's bookmarked (labelled) or other addresses. A tap chooses the address; a long tap
 * bookmarks it; the last row asks for the next page.
 */
class AddressListAdapter(
    private val activity: FragmentActivity?,
    private val presenter: OrderPresenterContract,
    private val bookmarked: Boolean,
    private val compact: Boolean,
) : RecyclerView.Adapter<RowHolder>() {
    override fun getItemCount(): Int = presenter.addresses(bookmarked).size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(parent)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val address: Address = presenter.addresses(bookmarked)[position]
        val label = address.getAttributes().getLabel()
        // With no label, the row shows only the first address line. Otherwise it shows the label,
        // with the first line below it.
        holder.text.text = if (label.isNullOrEmpty()) address.getAttributes().getLine1() else label + "\n" + address.getAttributes().getLine1()
        // The match is by id rather than by object identity, so a different Address object for the
        // same record still shows as chosen.
        val chosen = CustomerSession.getInstance().orderAddress?.getId() == address.getId()
        holder.text.setTypeface(null, if (chosen) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.setOnClickListener { presenter.chooseAddress(address) }
        holder.itemView.setOnLongClickListener {
            ordertype.AddressDialogs.bookmark(FragmentManager.findFragment(it), address)
            // Returning true marks the long tap as consumed.
            true
        }
        // This request fires each time the last row is bound, including when the user scrolls back
        // to it. With 20 addresses, it fires when position 19 is bound.
        if (position == itemCount - 1) presenter.loadMoreAddresses()
    }
}

/** The stores for dine-in or for pickup; a tap selects a store, a tap on the selected one opens directions. */
class StoreListAdapter(private val presenter: OrderPresenterContract, private val dineIn: Boolean) :
    RecyclerView.Adapter<RowHolder>() {
    var selectedPosition = -1
        private set

    fun selectPosition(position: Int) {
        // The whole list is redrawn so that both the old and the new selected row change colour. A
        // value of -1 means no store is selected.
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (dineIn) presenter.dineInStores().size else presenter.pickupStores().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(parent)

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        holder.text.text = presenter.storeAt(dineIn, position).getAttributes().getName()
        val selected = position == selectedPosition
        // primaryColor must be a string that Color.parseColor accepts, such as "#RRGGBB".
        // Otherwise parsing throws.
        holder.text.setBackgroundColor(if (selected) Color.parseColor(CustomerSession.getInstance().primaryColor) else Color.TRANSPARENT)
        holder.text.setTextColor(if (selected) Color.WHITE else Color.BLACK)
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than captured at bind, so it stays correct
            // after items move.
            val at = holder.bindingAdapterPosition
            if (at == selectedPosition) FragmentManager.findFragment<OrderTypeFragment>(it).onStoreClicked(true, at)
            else presenter.chooseStore(dineIn, at)
        }
    }
}
