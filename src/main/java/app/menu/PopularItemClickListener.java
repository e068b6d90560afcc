/*
 * Handles a tap that adds a popular menu item to the cart. The adapter, holder data, item and
 * price are fixed when the listener is built. On a tap, a menu-only store shows a translated
 * notice instead; otherwise the adapter's listener receives onAddToCart with the holder's image,
 * the item, the captured price and 1.
 */
package app.menu;

import android.view.View;

import com.ixravel.firebase.FirebaseService;
import com.ixravel.newmenu.adapter.PopularMenuItemAdapter;
import com.ixravel.solosdk.api.models.objects.MenuItem;

import org.jetbrains.annotations.NotNull;

import core.CustomerSession;

public final class PopularItemClickListener implements View.OnClickListener
{
    public final PopularMenuItemAdapter adapter; public final PopularMenuItemAdapter.ViewHolderData holderData; public final MenuItem item; public final double price;

    public PopularItemClickListener(@NotNull
    PopularMenuItemAdapter adapter,
            @NotNull
                    PopularMenuItemAdapter.ViewHolderData holderData,
            @NotNull MenuItem item,
            double price) {
        this.adapter = adapter;
        this.holderData = holderData;
        this.item = item;
        this.price = price;
    }

    public final void onClick(View v) {
        PopularMenuItemAdapter adapter = this.adapter;
        PopularMenuItemAdapter.ViewHolderData holderData = this.holderData;
        MenuItem item = this.item;
        double price = this.price;

        // The store is checked at tap time, so a store that became menu-only after binding still
        // blocks the add.
        if (CustomerSession.getInstance().getStore().getAttributes().getMenuOnly() ) {
            FirebaseService.showMessage(CustomerSession.getInstance().getTranslation("menu_only_message","Sorry, ordering is not available at the moment"), holderData.itemView.getContext());

        }else {

            adapter.listener.onAddToCart(
                    holderData.image,
                    item, // MenuItem
                    price, // price
                    1
            );
        }
    }
}
