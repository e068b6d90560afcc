/*
 * Fills the order detail screen's three lists with the same three-text row inflated from
 * item_order_line. The status and item adapters read their lists from the OrdersPresenter on each
 * count and bind, so the presenter's lists must be filled before the adapter is notified. The
 * charges adapter holds the list it was given. Each adapter writes all three texts on every bind
 * and empties the ones it doesn't use, so a recycled row keeps no text from earlier data.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.krispykreme.android.R
import core.Formatter
import presenters.OrdersPresenter
import vm.AppConfig

/** A row of the order detail's lists: a name, a middle value and an end value. */
class OrderLineHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView = view.findViewById(R.id.line_name)
    val middle: TextView = view.findViewById(R.id.line_middle)
    val end: TextView = view.findViewById(R.id.line_end)

    companion object {
        fun create(parent: ViewGroup) =
            OrderLineHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_line, parent, false))
    }
}

/** The statuses the order [orderId] went through. */
class OrderStatusAdapter(private val context: Context?, private val presenter: OrdersPresenter, var orderId: String?) :
    RecyclerView.Adapter<OrderLineHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderLineHolder.create(parent)

    override fun onBindViewHolder(holder: OrderLineHolder, position: Int) {
        val status = presenter.orderStatuses[position]
        holder.name.text = status.name
        holder.middle.text = ""
        holder.end.text = ""
    }

    override fun getItemCount() = presenter.orderStatuses.size
}

/** The order's items: name, quantity and line price. */
class OrderItemsAdapter(context: Context?, private val presenter: OrdersPresenter) :
    RecyclerView.Adapter<OrderLineHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderLineHolder.create(parent)

    override fun onBindViewHolder(holder: OrderLineHolder, position: Int) {
        val item = presenter.orderItems[position]
        holder.name.text = item.getName(AppConfig.getInstance().getLanguage())
        // The quantity is prefixed with "x", so a quantity of 3 shows "x3".
        holder.middle.text = "x" + item.attributes.quantity
        // The line price is the unit price times the quantity. For example, 2.5 × 3 gives 7.5
        // before formatting.
        holder.end.text = Formatter.formatPrice(item.attributes.price * item.attributes.quantity)
    }

    override fun getItemCount() = presenter.orderItems.size
}

/** The order's charges, then its taxes: name and amount. */
class OrderChargesAdapter(private val charges: ArrayList<Any>) : RecyclerView.Adapter<OrderLineHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderLineHolder.create(parent)

    override fun onBindViewHolder(holder: OrderLineHolder, position: Int) {
        // Every element must be an OrderDetails.Charge. Any other type throws ClassCastException
        // when its row is bound.
        val charge = charges[position] as OrderDetails.Charge
        holder.name.text = charge.name
        holder.middle.text = ""
        holder.end.text = Formatter.formatPrice(charge.amount)
    }

    override fun getItemCount() = charges.size
}
