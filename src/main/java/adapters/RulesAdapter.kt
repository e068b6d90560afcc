/*
 * Shows each rule of a promotion as one text line built in code. The label is the session's
 * translation of the rule's type, or, when there is none, the type with underscores turned into
 * spaces. The rule's value follows after a colon.
 */
package adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixravel.solosdk.api.models.objects.PromotionRules
import com.krispykreme.android.R
import core.CustomerSession

/** A promotion's rules, one line each: the rule's translated name and its value, e.g. "Minimum subtotal: 10". */
class RulesAdapter(@JvmField var promotionRules: Array<PromotionRules>) : RecyclerView.Adapter<RulesAdapter.RuleHolder>() {

    class RuleHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RuleHolder(TextView(parent.context).apply {
        /**
         * This padding is 8 raw pixels, not dp.
         */
        setPadding(0, 8, 0, 8)
        setTextColor(ContextCompat.getColor(parent.context, R.color.text_primary))
    })

    override fun onBindViewHolder(holder: RuleHolder, position: Int) {
        val rule = promotionRules[position]
        val type = rule.getType() ?: ""
        // A type "min_subtotal" with no translation and value 10 shows "min subtotal: 10".
        holder.text.text = CustomerSession.getInstance().getTranslation(type, type.replace('_', ' ')) + ": " + rule.getValue()
    }

    override fun getItemCount(): Int = promotionRules.size
}
