package app.menu;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixravel.newmenu.views.SliderFragment;
import com.ixravel.solosdk.api.models.objects.Slide;

import java.util.ArrayList;

import ml.SliderCallbacks;

/**
 * One fragment is built per slide, in slide order, when the adapter is constructed.
 */
public final class SliderPagerAdapter extends FragmentStateAdapter {
    public ArrayList<Fragment> fragments;

    public SliderPagerAdapter(@NonNull FragmentActivity activity, SliderCallbacks context, ArrayList<Slide> slides) {
        super(activity);
        this.fragments = new ArrayList<>();
        for (Slide slide:slides) {
            SliderFragment fragment = new SliderFragment();
            fragment.callbacks = context;
            fragment.slide = slide;
            fragments.add(fragment);
        }
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the prebuilt instance for the position, carrying the callbacks and slide set at
        // construction.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
