package rules

import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.PromotionRules
import core.CustomerSession

/** Whether the session's cart and order type meet a promotion's requirements. */
object PromotionRulesChecker {
    /** The backend's names of the order types, as the rules give them. */
    private val orderTypeNames = mapOf(OrderType.PICKUP to "pickup", OrderType.DELIVERY to "deliver", OrderType.DINE_IN to "dinein", OrderType.CURBSIDE to "curbside")

    /** True when every requirement holds: min_subtotal (cart total), min_quantity (items in the cart), order_type. Other rules require nothing. */
    @JvmStatic fun meetsRequirements(rules: List<PromotionRules>): Boolean {
        val session = CustomerSession.getInstance()
        return rules.all { rule ->
            val value = rule.getValue() ?: ""
            when (rule.getType()) {
                "min_subtotal" -> session.getCartTotal() >= (value.toDoubleOrNull() ?: 0.0)
                "min_quantity" -> session.getCartCount() >= (value.toDoubleOrNull() ?: 0.0)
                "order_type" -> orderTypeNames[session.getOrderType()] == value
                else -> true
            }
        }
    }
}
