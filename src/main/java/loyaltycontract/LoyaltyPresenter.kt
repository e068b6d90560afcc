/*
 * Fetches the loyalty programme and then, in a nested call, the customer's status, so both answers
 * are at hand together. A failure in either request goes to the view's showError and stops the
 * chain.
 */
package loyaltycontract

import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Loyalty
import com.ixravel.solosdk.api.models.objects.LoyaltyStatus
import core.CustomerSession

/** Loads the loyalty programme and the signed-in customer's tier, points and transactions. */
interface LoyaltyPresenter {
    /** The customer's points, once loaded. */
    val points: Int
    fun start()
}

class LoyaltyPresenterImpl(private val view: LoyaltyView) : LoyaltyPresenter {
    /**
     * Stays 0 until the status answer arrives.
     */
    override var points = 0
        private set

    init {
        // Registers itself on construction, so the view holds the presenter before start is
        // called.
        view.setPresenter(this)
    }

    override fun start() {
        ApiClient.get<Loyalty>("loyalty", { loyalty ->
            ApiClient.get<LoyaltyStatus>("customers/me/loyalty", { status ->
                points = status.getPoints()
                val tiers = loyalty.getAttributes().getTiers().orEmpty()
                view.onLoyaltyLoaded(loyalty, status.getTier())
                // Tiers are matched by name, ignoring case. With no match, onTierLoaded is skipped
                // and the session's tier is left as it was.
                tiers.firstOrNull { it.getName().equals(status.getTier(), true) }?.let { tier ->
                    CustomerSession.getInstance().loyaltyTier = tier
                    view.onTierLoaded(tier, status.getNextTierPoints(), status.getDaysToExpire(), status.getAmount())
                }
                // Always reported as successful, whether or not a tier matched.
                view.onTransactionsLoaded(true, status.getTransactions())
            }, view::showError)
        }, view::showError)
    }
}
