package listeners;

import android.view.View;

import com.ixravel.payment.savedcards.adapter.SavedCardsAdapter;
import com.ixravel.solosdk.api.models.objects.CustomerCard;

import cards.SavedCardsFragment;

/** A tap on a saved card's row (kind 1): the card becomes the selected one and goes to the screen's caller. */
public final class SelectCardClickListener implements View.OnClickListener {
    private final SavedCardsAdapter adapter;
    private final CustomerCard card;
    private final int position;
    private final int kind;

    public SelectCardClickListener(SavedCardsAdapter adapter, CustomerCard card, int position, int kind) {
        this.adapter = adapter;
        this.card = card;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            adapter.selectedCardId = card.id;
            adapter.notifyDataSetChanged();
            ((SavedCardsFragment) adapter.listener).onCardSelected(card);
        }
    }
}
