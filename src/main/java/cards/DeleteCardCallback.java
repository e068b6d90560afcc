package cards;

import com.ixravel.solosdk.api.models.objects.CustomerCard;

/** What the delete confirmation does on YES: the screen deletes the card. */
public final class DeleteCardCallback {
    private final SavedCardsFragment fragment;
    private final CustomerCard card;
    private final int position;

    public DeleteCardCallback(SavedCardsFragment fragment, CustomerCard card, int position) {
        this.fragment = fragment;
        this.card = card;
        this.position = position;
    }

    public void onConfirm() {
        fragment.deleteCard(card, position);
    }
}
