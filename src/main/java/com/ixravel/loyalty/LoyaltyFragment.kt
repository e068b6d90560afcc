/*
 * Shows the customer's loyalty through a presenter that calls back into this fragment. Once the
 * view exists a presenter is built and started. Its callbacks then fill the tier and points texts
 * and replace the transactions list's adapter. The loaded loyalty and tier name are cached so the
 * earn-points dialog can be opened later. The adapter flattens transactions grouped by date into
 * one list of date rows and transaction rows.
 */
package com.ixravel.loyalty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.ixravel.solosdk.api.models.objects.Loyalty
import com.ixravel.solosdk.api.models.objects.LoyaltyPointsPosRedemption
import com.ixravel.solosdk.api.models.objects.LoyaltyTransaction
import com.ixravel.solosdk.api.models.objects.Tier
import com.krispykreme.android.R
import core.CustomerSession
import core.Formatter
import labels.LabelTranslator
import loyaltycontract.LoyaltyPresenter
import loyaltycontract.LoyaltyPresenterImpl
import loyaltycontract.LoyaltyView

/** The customer's loyalty: tier, points, how points are earned, and the transactions under their dates. */
class LoyaltyFragment : BaseFragment(), LoyaltyView {
    /**
     * Assigned only through setPresenter. start below reads it, so it must be set before then, or
     * the lateinit read throws.
     */
    private lateinit var presenter: LoyaltyPresenter
    /**
     * Cached from the last onLoyaltyLoaded together with tierName, for the earn-points dialog.
     */
    private var loyalty: Loyalty? = null
    private var tierName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_loyalty, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LoyaltyPresenterImpl(this)
        super.onViewCreated(view, savedInstanceState)
        presenter.start()
    }

    override fun setPresenter(presenter: LoyaltyPresenter) {
        this.presenter = presenter
    }

    override fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.transactions).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<View>(R.id.how_to_earn).setOnClickListener {
            // Before the loyalty has loaded, the tap does nothing.
            val loaded = loyalty ?: return@setOnClickListener
            LearnPointsDialog().apply {
                loyalty = loaded
                tierName = this@LoyaltyFragment.tierName
                tiers = loaded.attributes.tiers
            }.show(childFragmentManager, "learn_points")
        }
    }

    override fun setupTranslations() {
        LabelTranslator.setText("how_to_earn_points_label", "HOW DO I EARN POINTS?", requireView().findViewById(R.id.how_to_earn))
    }

    override fun setupFonts() {}

    override fun onLoyaltyLoaded(loyalty: Loyalty, rewardTier: String) {
        this.loyalty = loyalty
        tierName = rewardTier
        // The data is cached before this check, so the dialog still gets it even when the view is
        // already gone.
        val view = view ?: return
        view.findViewById<TextView>(R.id.tier).text = rewardTier
        // The points come from the presenter, not from the loyalty argument. With 120 points and
        // no translation, the text is the formatted 120 followed by " points".
        view.findViewById<TextView>(R.id.points).text = Formatter.formatNumber(presenter.points.toString()).toString() + " " +
            CustomerSession.getInstance().getTranslation("loyalty_points", "points")
    }

    override fun onTierLoaded(tier: Tier, nextTierPoints: Int, daysToExpire: Int, sarAmount: Int) {}

    override fun onTransactionsLoaded(success: Boolean, loyaltyTransactions: ArrayList<LoyaltyTransaction>) {
        // A new adapter replaces the old one on every load, whatever success says. An empty list
        // simply clears the rows.
        view?.findViewById<RecyclerView>(R.id.transactions)?.adapter = LoyaltyTransactionsAdapter(presenter, loyaltyTransactions)
    }

    override fun onPosRedemption(posRedemption: LoyaltyPointsPosRedemption) {}

    override fun showError(error: String) = showMessage(error)

    override fun showMessage(error: String) {
        // Once detached there is no context, and the message is dropped.
        Toast.makeText(context ?: return, error, Toast.LENGTH_LONG).show()
    }
}

/** The transactions, each day's under a date row (DateViewHolder). */
class LoyaltyTransactionsAdapter(private val presenter: LoyaltyPresenter, transactions: List<LoyaltyTransaction>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Date strings and transactions, in order. */
    private val rows: List<Any> = transactions.groupBy { it.attributes.date ?: "" }.flatMap { (date, list) -> listOf(date) + list }

    class TransactionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val description: TextView = view.findViewById(R.id.description)
        val points: TextView = view.findViewById(R.id.points)
    }

    /**
     * Type 0 is a date string and type 1 is a transaction; onCreateViewHolder and onBindViewHolder
     * depend on this pairing. groupBy keeps the order in which dates first appear, so transactions
     * dated A, B, A become the rows [A, t1, t3, B, t2].
     */
    override fun getItemViewType(position: Int) = if (rows[position] is String) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) DateViewHolder(presenter, inflater.inflate(R.layout.item_loyalty_date, parent, false))
        else TransactionHolder(inflater.inflate(R.layout.item_loyalty_transaction, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        // A DateViewHolder is only created for type 0, so the row here is a date string.
        if (holder is DateViewHolder) holder.tvDate.text = row as String
        else if (holder is TransactionHolder && row is LoyaltyTransaction) {
            holder.description.text = row.attributes.description
            // Only positive points get a "+": 25 shows as "+25", -10 as "-10" and 0 as "0".
            holder.points.text = (if (row.attributes.points > 0) "+" else "") + row.attributes.points
        }
    }

    /**
     * Counts the date rows as well, so 3 transactions on 2 dates give 5 rows.
     */
    override fun getItemCount() = rows.size
}
