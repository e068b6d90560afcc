/*
 * Holds typed references to the views of a layout rooted at a ConstraintLayout, including an app
 * bar with a collapsing toolbar, a tab layout, a pager, a dots indicator and five shimmer
 * containers. The only way to create it here is the public constructor. That constructor stores
 * each of its 36 arguments in a public final field without null checks, and getRoot returns the
 * first argument. The ordinal names count views of one kind in parameter order, so they tell where
 * a view sits in the list, not what it shows.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixravel.views.CenteringTabLayout;
import com.tbuonomo.viewpagerdotsindicator.StrokeDotsIndicator;

public final class StoreHeaderBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final AppBarLayout appBar;

  /**
   * firstView through fourthView are typed plain View, so any view class compiles in these four
   * slots.
   */
  public final View firstView;

  /**
   * The text ordinals run across both text classes: thirdTextView is a plain TextView, while
   * first, second and fourth through seventh are AppCompatTextView.
   */
  public final AppCompatTextView firstTextView;

  public final AppCompatTextView secondTextView;

  public final FrameLayout firstFrameLayout;

  /**
   * Three ConstraintLayout fields besides rootView share its type, so any of them could be passed
   * as the root and still compile.
   */
  public final ConstraintLayout firstConstraintLayout;

  public final CardView firstCardView;

  public final FrameLayout secondFrameLayout;

  public final CardView secondCardView;

  public final AppCompatImageView imageView;

  public final TextView thirdTextView;

  public final StrokeDotsIndicator dotsIndicator;

  public final View secondView;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final RelativeLayout relativeLayout;

  /**
   * This and secondRecyclerView are adjacent parameters of one type, like fifthTextView and
   * sixthTextView or thirdView and fourthView, so a swap within a pair compiles.
   */
  public final RecyclerView firstRecyclerView;

  public final RecyclerView secondRecyclerView;

  /**
   * The five ShimmerFrameLayout parameters are consecutive, so a mix-up among them shows only at
   * run time.
   */
  public final ShimmerFrameLayout firstShimmer;

  public final ShimmerFrameLayout secondShimmer;

  public final ShimmerFrameLayout thirdShimmer;

  public final ShimmerFrameLayout fourthShimmer;

  public final ShimmerFrameLayout fifthShimmer;

  public final AppCompatTextView fourthTextView;

  public final ConstraintLayout secondConstraintLayout;

  public final LinearLayout linearLayout;

  public final AppCompatTextView fifthTextView;

  public final AppCompatTextView sixthTextView;

  public final AppCompatEditText editText;

  public final ViewPager2 viewPager;

  public final View thirdView;

  public final View fourthView;

  public final CenteringTabLayout tabLayout;

  public final ConstraintLayout thirdConstraintLayout;

  public final AppCompatTextView seventhTextView;

  public final FrameLayout thirdFrameLayout;

  public StoreHeaderBinding(ConstraintLayout rootView, AppBarLayout appBar, View firstView,
      AppCompatTextView firstTextView, AppCompatTextView secondTextView,
      FrameLayout firstFrameLayout, ConstraintLayout firstConstraintLayout,
      CardView firstCardView, FrameLayout secondFrameLayout, CardView secondCardView,
      AppCompatImageView imageView, TextView thirdTextView, StrokeDotsIndicator dotsIndicator,
      View secondView, CollapsingToolbarLayout collapsingToolbar, RelativeLayout relativeLayout,
      RecyclerView firstRecyclerView, RecyclerView secondRecyclerView,
      ShimmerFrameLayout firstShimmer, ShimmerFrameLayout secondShimmer,
      ShimmerFrameLayout thirdShimmer, ShimmerFrameLayout fourthShimmer,
      ShimmerFrameLayout fifthShimmer, AppCompatTextView fourthTextView,
      ConstraintLayout secondConstraintLayout, LinearLayout linearLayout,
      AppCompatTextView fifthTextView, AppCompatTextView sixthTextView,
      AppCompatEditText editText, ViewPager2 viewPager, View thirdView, View fourthView,
      CenteringTabLayout tabLayout, ConstraintLayout thirdConstraintLayout,
      AppCompatTextView seventhTextView, FrameLayout thirdFrameLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.firstView = firstView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.firstFrameLayout = firstFrameLayout;
    this.firstConstraintLayout = firstConstraintLayout;
    this.firstCardView = firstCardView;
    this.secondFrameLayout = secondFrameLayout;
    this.secondCardView = secondCardView;
    this.imageView = imageView;
    this.thirdTextView = thirdTextView;
    this.dotsIndicator = dotsIndicator;
    this.secondView = secondView;
    this.collapsingToolbar = collapsingToolbar;
    this.relativeLayout = relativeLayout;
    this.firstRecyclerView = firstRecyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.firstShimmer = firstShimmer;
    this.secondShimmer = secondShimmer;
    this.thirdShimmer = thirdShimmer;
    this.fourthShimmer = fourthShimmer;
    this.fifthShimmer = fifthShimmer;
    this.fourthTextView = fourthTextView;
    this.secondConstraintLayout = secondConstraintLayout;
    this.linearLayout = linearLayout;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.editText = editText;
    this.viewPager = viewPager;
    this.thirdView = thirdView;
    this.fourthView = fourthView;
    this.tabLayout = tabLayout;
    this.thirdConstraintLayout = thirdConstraintLayout;
    this.seventhTextView = seventhTextView;
    this.thirdFrameLayout = thirdFrameLayout;
  }

  @Override
  public final View getRoot() {
    // Returns the first constructor argument, not firstConstraintLayout or any other
    // ConstraintLayout field.
    return rootView;
  }
}
