/*
 * Lists a combo's components in the platform's two-line rows. The top line is the component's name
 * in the app language, and the bottom line is the name of its first item, looked up through the
 * menu presenter. The row count is the size of the list given to the constructor, and each
 * position indexes that list directly.
 */
package com.ixravel.menu.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixravel.solosdk.api.models.objects.ComboPackage
import menu.MenuPresenter
import vm.AppConfig

/** A combo's components for the chosen size: each part's name and the item it holds. */
class ComboComponentsAdapter(
    private val activity: FragmentActivity,
    private val components: List<ComboPackage.Component>,
    private val presenter: MenuPresenter,
) : RecyclerView.Adapter<ComboComponentsAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * text1 and text2 are the two TextViews of the platform layout simple_list_item_2, which
         * onCreateViewHolder inflates.
         */
        val name: TextView = view.findViewById(android.R.id.text1)
        val item: TextView = view.findViewById(android.R.id.text2)
    }

    override fun getItemCount() = components.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val component = components[position]
        // The language picks the name field: "en" gives English, "fr" gives French, and any other
        // code falls through to Arabic.
        val language = AppConfig.getInstance().getLanguage()
        holder.name.text = when (language) {
            "en" -> component.getName().getEnglish()
            "fr" -> component.getName().getFrench()
            else -> component.getName().getArabic()
        }
        // Only the first of the component's items is shown. An empty item list, or an id the
        // presenter can't resolve, leaves the second line blank.
        holder.item.text = component.getItems().firstOrNull()?.let { presenter.getMenuItemById(it.getItemId())?.getName(language) } ?: ""
    }
}
