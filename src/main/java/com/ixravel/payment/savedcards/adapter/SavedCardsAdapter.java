/*
 * RecyclerView adapter for a list of saved payment cards, with two row modes chosen by deleteMode.
 * In delete mode each row shows a delete button whose click starts a DeleteCardClickListener
 * confirmation. Otherwise the whole row is clickable for selection and a tick marks the card whose
 * id matches selectedCardId. Every row shows the last four digits and a brand icon.
 */
package com.ixravel.payment.savedcards.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.krispykreme.android.R;
import com.ixravel.solosdk.api.models.objects.CustomerCard;

import java.util.List;

import listeners.SelectCardClickListener;

public final class SavedCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed to the constructor is stored as is, so later changes to it by the caller
     * show up in this adapter.
     */
    public List<CustomerCard> cards;
    public boolean deleteMode;
    public SavedCardsAdapter.CardActionListener listener;
    public String selectedCardId = "";

    public SavedCardsAdapter(List cards, SavedCardsAdapter.CardActionListener listener) {
        this.cards = cards;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the view
        // itself.
        return new SavedCardsAdapter.ViewHolderData(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_card, parent, false));
    }

    @Override
    public final int getItemCount() {
        return this.cards.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SavedCardsAdapter.ViewHolderData data = (SavedCardsAdapter.ViewHolderData) holder;
        CustomerCard card = this.cards.get(position);
        // Each branch also clears the listener the other branch sets. Recycled holders would
        // otherwise keep a delete or select handler from an earlier binding.
        if (this.deleteMode) {
            data.btnDelete.setVisibility(View.VISIBLE);
            data.ivSelected.setVisibility(View.GONE);
            data.main.setOnClickListener(null);
            // The position is captured at bind time, so it goes stale if the list changes without
            // a rebind.
            data.btnDelete.setOnClickListener(new DeleteCardClickListener(this, card, position));
        } else {
            data.btnDelete.setVisibility(View.GONE);
            data.btnDelete.setOnClickListener(null);
            data.main.setOnClickListener(new SelectCardClickListener(this, card, position, 1));
            // The id comparison ignores case, and a card with a null id would throw here.
            if (card.id.equalsIgnoreCase(this.selectedCardId)) {
                data.ivSelected.setVisibility(View.VISIBLE);
            } else {
                data.ivSelected.setVisibility(View.GONE);
            }
        }

        data.number.setText(card.getAttributes().getLast4Digits());
        // The generic card icon is the fallback. Brands are matched ignoring case, so "VISA" or
        // "Visa" both pick the Visa icon, and any other brand keeps the generic one.
        int drawableRes = R.drawable.ic_saved_card;
        if ("visa".equalsIgnoreCase(card.getAttributes().getBrand())) {
            drawableRes = R.drawable.ic_card_visa;
        } else if ("mastercard".equalsIgnoreCase(card.getAttributes().getBrand())) {
            drawableRes = R.drawable.ic_card_mastercard;
        }

        data.ivCard.setImageResource(drawableRes);
    }

    /**
     * This interface declares no methods. DeleteCardClickListener casts the listener to
     * SavedCardsFragment to reach what it needs.
     */
    public interface CardActionListener {
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     * ButterKnife.bind fills its five view fields through the generated binding.
     */
    public class ViewHolderData extends RecyclerView.ViewHolder {
        public ImageView btnDelete;
        public ImageView ivCard;
        public ImageView ivSelected;
        public ConstraintLayout main;
        public TextView number;

        public ViewHolderData(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
