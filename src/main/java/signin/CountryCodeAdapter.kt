/*
 * Spinner adapter that lets the platform's simple spinner layouts build each row and only replaces
 * the TextView's text with the country's fields.
 */
package signin

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.ixravel.solosdk.api.models.objects.AllowedCountries

/** The dial-code picker's rows: the dial code, and in the open list the country's name beside it. */
class CountryCodeAdapter(context: Context, countries: ArrayList<AllowedCountries>) :
    ArrayAdapter<AllowedCountries>(context, android.R.layout.simple_spinner_item, countries) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    /**
     * The cast holds because the simple spinner layouts have a TextView as their root.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getView(position, convertView, parent) as TextView).apply { text = getItem(position)?.getDialCode() }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        (super.getDropDownView(position, convertView, parent) as TextView).apply {
            // Shows the name, two spaces, then the dial code, so Chile with +56 reads "Chile
            // +56". A missing item leaves the text null.
            text = getItem(position)?.let { it.getName() + "  " + it.getDialCode() }
        }
}
