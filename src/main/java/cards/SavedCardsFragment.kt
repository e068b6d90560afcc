/*
 * Shows the saved cards in a list whose adapter is given the fragment's own card list and the
 * fragment as its row listener. The cards are fetched from the backend when the view is created
 * and appended to that list, and then every row is redrawn. EDIT flips the adapter's delete mode.
 * Deleting a card goes through DeleteCardCallback into deleteCard, which removes the row only
 * after the backend confirms.
 */
package cards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ixravel.payment.savedcards.adapter.SavedCardsAdapter
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.CustomerCard
import com.krispykreme.android.R
import core.CustomerSession

/**
 * The customer's saved cards. A tap selects a card and hands it to the caller (activity result
 * `card`, JSON); EDIT switches to delete mode, where each row's delete button asks before deleting.
 */
class SavedCardsFragment : Fragment(), SavedCardsAdapter.CardActionListener {
    @JvmField var dialog: DialogFragment? = null
    /**
     * Handed to the adapter once and afterwards changed only in place, never replaced. It stays
     * empty until the card request succeeds.
     */
    private val cards = ArrayList<CustomerCard>()
    lateinit var adapter: SavedCardsAdapter
    private lateinit var edit: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_saved_cards, container, false)
        val session = CustomerSession.getInstance()
        view.findViewById<TextView>(R.id.title).text = session.getTranslation("saved_cards_caps", "SAVED CARDS")
        adapter = SavedCardsAdapter(cards, this)
        // A missing argument bundle or a missing key gives an empty id rather than null.
        adapter.selectedCardId = arguments?.getString("selected_card_id") ?: ""
        view.findViewById<RecyclerView>(R.id.cards_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SavedCardsFragment.adapter
        }
        edit = view.findViewById(R.id.edit)
        edit.setOnClickListener {
            // Every row's look depends on the mode, so the whole list is redrawn rather than a
            // single item.
            adapter.deleteMode = !adapter.deleteMode
            showEditLabel()
            adapter.notifyDataSetChanged()
        }
        showEditLabel()
        // The result arrives later. Until the success callback appends the cards and redraws, the
        // list is empty; a failure only shows a toast.
        ApiClient.get<List<CustomerCard>>("customers/me/cards", { loaded ->
            cards.addAll(loaded)
            adapter.notifyDataSetChanged()
        }, ::showError)
        return view
    }

    private fun showEditLabel() {
        edit.text = CustomerSession.getInstance().getTranslation(if (adapter.deleteMode) "done_caps" else "edit_caps", if (adapter.deleteMode) "DONE" else "EDIT")
    }

    fun onCardSelected(card: CustomerCard) {
        // Only sets the result; the activity is not finished here, so the caller receives the card
        // when that activity closes.
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("card", Gson().toJson(card)))
    }

    fun deleteCard(card: CustomerCard, position: Int) {
        ApiClient.delete<Any?>("customers/me/cards/" + card.id, {
            // The card is looked up again on success instead of using the position that was passed
            // in, because the list may have changed while the request ran. An index of -1 (card
            // already gone) changes nothing.
            val index = cards.indexOf(card)
            if (index >= 0) {
                cards.removeAt(index)
                adapter.notifyItemRemoved(index)
            }
        }, ::showError)
    }

    private fun showError(message: String) {
        // A reply that arrives after the fragment has left its activity has no context, so the
        // message is dropped.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
