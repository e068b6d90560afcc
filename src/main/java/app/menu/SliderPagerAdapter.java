package app.menu;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixravel.newmenu.views.SliderFragment;
import com.ixravel.solosdk.api.models.objects.Slide;

import java.util.ArrayList;

import slider.SliderCallbacks;

/**
 * One fragment is built per slide, in slide order, when the adapter is constructed.
 */
public final class SliderPagerAdapter extends FragmentStateAdapter {
    public ArrayList<Fragment> fragments;

    public SliderPagerAdapter(@NonNull FragmentActivity activity, SliderCallbacks callbacks, ArrayList<Slide> slides) {
        super(activity);
        this.fragments = new ArrayList<>();
        for (Slide slide:slides) {
            SliderFragment fragment = new SliderFragment();
            fragment.callbacks = callbacks;
            fragment.slide = slide;
            fragments.add(fragment);
        }
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns a new fragment for each call, carrying the callbacks and slide of the one built
        // for the position at construction.
        SliderFragment built = (SliderFragment) fragments.get(position);
        SliderFragment fragment = new SliderFragment();
        fragment.callbacks = built.callbacks;
        fragment.slide = built.slide;
        return fragment;
    }

    // The ids are this adapter's own, so the pages that a recreated screen restores from an earlier
    // adapter, without their slide and callbacks, are dropped and built again.
    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : fragments) if (fragment.hashCode() == itemId) return true;
        return false;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
