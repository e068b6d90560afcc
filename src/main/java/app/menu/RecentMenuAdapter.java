/*
 * Shows the presenter's recent items. MenuPresenter reports how many there are and fills in each
 * MenuRecentViewHolder, which is built from the home item layout with the stored context and
 * presenter.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.krispykreme.android.R;
import com.ixravel.newmenu.viewholder.MenuRecentViewHolder;

import menu.MenuPresenter;

import org.jetbrains.annotations.NotNull;

public final class RecentMenuAdapter
        extends RecyclerView.Adapter<MenuRecentViewHolder>
{
    public final MenuPresenter presenter;
    public Context context;

    public RecentMenuAdapter(Context context, @NotNull MenuPresenter presenter)
    {
        this.context = context;
        this.presenter = presenter;
    }

    @NotNull public MenuRecentViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_item_new_home, parent, false);;
        // Holders get the context given to the constructor, while inflation uses the parent's
        // context.
        return new MenuRecentViewHolder(this.context, this.presenter, v);
    }

    public void onBindViewHolder(@NotNull MenuRecentViewHolder holder, int position)
    {
        // Binding is left entirely to the presenter; this adapter holds no item data.
        this.presenter.bindRecentItem(position, holder);
    }

    public int getItemCount()
    { return this.presenter.getRecentItemCount(); }
}
