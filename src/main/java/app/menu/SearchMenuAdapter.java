/*
 * Displays a list of menu items supplied from outside through setItems, which stores the list and
 * rebinds everything. Each SearchMenuViewHolder is built from the standard item layout with the
 * stored context and presenter, then bound to one item.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.krispykreme.android.R;
import com.ixravel.newmenu.viewholder.SearchMenuViewHolder;
import com.ixravel.solosdk.api.models.objects.MenuItem;

import java.util.ArrayList;

import menu.MenuPresenter;

import org.jetbrains.annotations.NotNull;

public final class SearchMenuAdapter
        extends RecyclerView.Adapter<SearchMenuViewHolder>
{
    public final MenuPresenter presenter;
    /**
     * Starts as null, so setItems must run before the RecyclerView asks for the count or binds a
     * position.
     */
    public ArrayList<MenuItem> items;
    public Context context;

    public SearchMenuAdapter(Context context, @NotNull MenuPresenter presenter)
    {
        this.context = context;
        this.presenter = presenter;
    }


    @NotNull public SearchMenuViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_item_new, parent, false);;
        return new SearchMenuViewHolder(this.context, this.presenter, v);
    }

    public void onBindViewHolder(@NotNull SearchMenuViewHolder holder, int position)
    {
        // Positions outside the list are skipped. The holder receives null as its first argument
        // and the item as its second.
        if(position >= 0 && position < items.size()) {
            holder.bind(null, items.get(position));
        }
    }

    public void setItems(@NotNull ArrayList<MenuItem> items) {
        // The list is kept by reference, so later changes to it appear only after another notify
        // call.
        this.items = items;
        notifyDataSetChanged();
    }

    public int getItemCount()
    { return items.size(); }
}
