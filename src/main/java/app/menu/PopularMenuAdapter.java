/*
 * Lists popular menu items while keeping no item data itself. MenuPresenter supplies the item
 * count and binds each position into a MenuPopularViewHolder built from the home item layout.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixravel.newmenu.adapter.PopularMenuItemAdapter;

import com.krispykreme.android.R;
import com.ixravel.newmenu.viewholder.MenuPopularViewHolder;

import menu.MenuPresenter;

import org.jetbrains.annotations.NotNull;

public final class PopularMenuAdapter
        extends PopularMenuItemAdapter<MenuPopularViewHolder>
{
    public final MenuPresenter presenter;
    public Context context;

    public PopularMenuAdapter(Context context, @NotNull MenuPresenter presenter)
    {
        this.context = context;
        this.presenter = presenter;
        // The presenter also becomes the inherited listener, so add-to-cart taps routed through
        // adapter.listener, as in PopularItemClickListener, reach it.
        this.listener = presenter;
    }

    @NotNull public MenuPopularViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_item_new_home, parent, false);;
        return new MenuPopularViewHolder(this.context, this.presenter, v);
    }

    public void onBindViewHolder(@NotNull MenuPopularViewHolder holder, int position)
    {
        this.presenter.bindPopularItem(position, holder);
    }

    public int getItemCount()
    { return this.presenter.getPopularItemCount(); }
}
