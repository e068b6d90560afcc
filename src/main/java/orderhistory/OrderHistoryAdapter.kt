/*
 * Shows the presenter's orders as list rows and hands each row's two taps back to that presenter.
 * The adapter keeps no copy of the orders: both the count and each bound row read
 * presenter.orders, so the list and the adapter's notifications must change together.
 */
package orderhistory

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapters.OrderLineHolder
import com.krispykreme.android.R
import core.CustomerSession
import core.Formatter
import presenters.OrdersPresenter

/** The orders list: a tap opens the order, REORDER puts its items in the cart. */
class OrderHistoryAdapter(context: Context?, private val presenter: OrdersPresenter) : RecyclerView.Adapter<OrderLineHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OrderLineHolder.create(parent)

    override fun onBindViewHolder(holder: OrderLineHolder, position: Int) {
        val order = presenter.orders[position]
        // take(10) keeps at most the first ten characters of createdAt; a shorter value shows
        // whole.
        holder.name.text = "#" + order.attributes.displayId + "  " + order.attributes.createdAt.take(10)
        holder.middle.text = order.attributes.statusName
        holder.end.text = Formatter.formatPrice(order.attributes.total)
        // The action label is found by id in the row's layout on every bind and made visible each
        // time, because a recycled row may come from any earlier bind.
        val reorder = holder.itemView.findViewById<TextView>(R.id.line_action)
        reorder.text = CustomerSession.getInstance().getTranslation("reorder_caps", "REORDER")
        reorder.visibility = View.VISIBLE
        // Both listeners capture this bind's order, so a reused row never keeps the previous
        // order's taps.
        holder.itemView.setOnClickListener { presenter.openOrder(order) }
        reorder.setOnClickListener { presenter.reorder(order) }
    }

    override fun getItemCount() = presenter.orders.size
}
