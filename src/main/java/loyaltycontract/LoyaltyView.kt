/*
 * Callbacks the loyalty presenter drives once both requests succeed: the programme first, then the
 * matched tier if there is one, then the transactions. showError covers a failure in either
 * request.
 */
package loyaltycontract

import com.ixravel.solosdk.api.models.objects.Loyalty
import com.ixravel.solosdk.api.models.objects.LoyaltyPointsPosRedemption
import com.ixravel.solosdk.api.models.objects.LoyaltyTransaction
import com.ixravel.solosdk.api.models.objects.Tier

/** What the loyalty presenter tells its screen. */
interface LoyaltyView {
    fun setupViews()
    fun setupTranslations()
    fun setupFonts()
    fun setPresenter(presenter: LoyaltyPresenter)
    fun onLoyaltyLoaded(loyalty: Loyalty, rewardTier: String)
    fun onTierLoaded(tier: Tier, nextTierPoints: Int, daysToExpire: Int, sarAmount: Int)
    /**
     * The shown presenter passes true for success on every call.
     */
    fun onTransactionsLoaded(success: Boolean, loyaltyTransactions: ArrayList<LoyaltyTransaction>)
    fun onPosRedemption(posRedemption: LoyaltyPointsPosRedemption)
    fun showError(error: String)
    fun showMessage(error: String)
}
