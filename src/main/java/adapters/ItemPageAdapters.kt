/*
 * Binds a menu item's sizes and modifier choices into checkable RecyclerView rows. Every adapter
 * here builds the same ChoiceHolder, which shows the choice's name in the app's current language,
 * adds the price when it is positive, and sets the tick. The adapters differ only in where the
 * list and the ticks come from. SizesAdapter and ModifierAdapter re-read the presenter's current
 * menu item on every count and bind, so a change to that item shows only after the adapter is
 * notified. SelectionAdapter keeps a fixed list and takes its ticks from its own sparse array.
 */
package adapters

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixravel.solosdk.api.models.objects.ModifierItem
import core.Formatter
import menu.MenuPresenter
import vm.AppConfig

/** One checkable text row (the platform's choice row layouts). */
class ChoiceHolder(parent: ViewGroup, layout: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {
    val text = itemView as CheckedTextView

    fun bind(choice: ModifierItem, checked: Boolean) {
        // A missing translation for the current language gives an empty name rather than null.
        val name = choice.getAttributes().getTranslatedName()[AppConfig.getInstance().getLanguage()] ?: ""
        val price = choice.getAttributes().getPrice()
        // A price of 0 or less shows the bare name. A price of 2.5 shows the name, two spaces,
        // then the formatted price.
        text.text = if (price > 0) name + "  " + Formatter.formatPrice(price) else name
        text.isChecked = checked
    }
}

/** The item page's size list, used for more than three sizes; a tap goes to [sizeClickListener]. */
class SizesAdapter(private val activity: FragmentActivity, private val presenter: MenuPresenter) : RecyclerView.Adapter<ChoiceHolder>() {
    fun interface SizeClickListener {
        fun onSizeClicked(size: ModifierItem)
    }

    var sizeClickListener: SizeClickListener? = null
    private val sizes get() = presenter.getMenuItem().getSizes().getModifierItems()

    override fun getItemCount() = sizes.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChoiceHolder(parent, android.R.layout.simple_list_item_single_choice)
    override fun onBindViewHolder(holder: ChoiceHolder, position: Int) {
        val size = sizes[position]
        holder.bind(size, size.getAttributes().isSelected())
        // The listener captures the bound size object, not its position. With no listener set, the
        // tap does nothing.
        holder.itemView.setOnClickListener { sizeClickListener?.onSizeClicked(size) }
    }
}

/** The choices of the item's modifier groups, ticked as the backend gives them. */
class ModifierAdapter(private val activity: FragmentActivity, private val presenter: MenuPresenter) : RecyclerView.Adapter<ChoiceHolder>() {
    /**
     * All groups are flattened in order. Position 0 is the first group's first choice, and each
     * group's choices follow those of every earlier group.
     */
    private val choices get() = presenter.getMenuItem().getModifierGroups().flatMap { it.getModifierItems() }

    override fun getItemCount() = choices.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChoiceHolder(parent, android.R.layout.simple_list_item_multiple_choice)
    override fun onBindViewHolder(holder: ChoiceHolder, position: Int) = choices[position].let { holder.bind(it, it.getAttributes().isSelected()) }
}

/** Checkable choices whose ticks the presenter sets through [checkedStates]. */
class SelectionAdapter(private val choices: List<ModifierItem>) : RecyclerView.Adapter<ChoiceHolder>() {
    val checkedStates = SparseBooleanArray()

    override fun getItemCount() = choices.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChoiceHolder(parent, android.R.layout.simple_list_item_multiple_choice)
    /**
     * Positions never put into checkedStates read as unchecked, because SparseBooleanArray returns
     * false for missing keys.
     */
    override fun onBindViewHolder(holder: ChoiceHolder, position: Int) = holder.bind(choices[position], checkedStates[position])
}
