/*
 * Click handler for a card's delete button in delete mode. It takes the adapter's action listener
 * as a SavedCardsFragment and closes any dialog that fragment is holding. It then shows a delete
 * confirmation dialog wired to a DeleteCardCallback for this card and position.
 */
package com.ixravel.payment.savedcards.adapter;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ixravel.solosdk.api.models.objects.CustomerCard;

import cards.ConfirmDeleteDialogFragment;
import cards.DeleteCardCallback;
import cards.SavedCardsFragment;

public final class DeleteCardClickListener implements View.OnClickListener {
    public final SavedCardsAdapter adapter;
    public final CustomerCard card;
    public final int position;

    public DeleteCardClickListener(SavedCardsAdapter savedCardsAdapter, CustomerCard customerCard, int position) {
        this.adapter = savedCardsAdapter;
        this.card = customerCard;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SavedCardsAdapter.CardActionListener cardActionListener = this.adapter.listener;
        CustomerCard customerCard = this.card;
        int cardPosition = this.position;
        // This cast throws ClassCastException if the adapter was given a CardActionListener that
        // is not a SavedCardsFragment.
        SavedCardsFragment savedCardsFragment = (SavedCardsFragment) cardActionListener;
        DialogFragment dialogFragment = savedCardsFragment.dialog;
        // Closing the old dialog first means the fragment tracks only one dialog, since its dialog
        // field is overwritten just below.
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        DeleteCardCallback deleteCardCallback = new DeleteCardCallback(savedCardsFragment, customerCard, cardPosition);
        ConfirmDeleteDialogFragment confirmDeleteDialogFragment = new ConfirmDeleteDialogFragment();
        confirmDeleteDialogFragment.callback = deleteCardCallback;
        savedCardsFragment.dialog = confirmDeleteDialogFragment;
        // The dialog cannot be cancelled, so it closes only through its own controls.
        confirmDeleteDialogFragment.setCancelable(false);
        savedCardsFragment.dialog.show(savedCardsFragment.requireActivity().getSupportFragmentManager(), ConfirmDeleteDialogFragment.class.toString());
    }
}
