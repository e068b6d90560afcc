/*
 * Holds typed references to the views of a menu item screen whose root is a RelativeLayout. bind
 * runs 39 findViewById lookups, turns one of the results into a nested binding, and passes
 * everything straight to the constructor. It makes no null test, so an id absent from the layout
 * leaves its field null instead of failing at bind time. The ids are listed alphabetically, and
 * the ordinal field names count views of one class in that argument order. getRoot returns the
 * stored RelativeLayout.
 */
package binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.krispykreme.android.R;
import com.nex3z.flowlayout.FlowLayout;

public final class FragmentMenuItemBinding implements ViewBinding {
  public final RelativeLayout rootView;

  /**
   * Filled from R.id.add_to_cart.
   */
  public final MaterialButton materialButton;

  /**
   * Filled from R.id.allergens.
   */
  public final FlowLayout flowLayout;

  public final AppBarLayout appBar;

  /**
   * Filled from R.id.calories; it is simply the first TextView in the argument order.
   */
  public final TextView firstTextView;

  /**
   * Filled from R.id.combos_list, and firstShimmer from R.id.combos_shimmer.
   */
  public final RecyclerView firstRecyclerView;

  public final ShimmerFrameLayout firstShimmer;

  /**
   * Filled from R.id.content_main.
   */
  public final NestedScrollView nestedScrollView;

  public final CoordinatorLayout coordinator;

  /**
   * Filled from R.id.description, and secondShimmer from R.id.description_shimmer.
   */
  public final TextView secondTextView;

  public final ShimmerFrameLayout secondShimmer;

  /**
   * Filled from R.id.divider.
   */
  public final ImageView firstImageView;

  /**
   * Filled from R.id.et_item_notes.
   */
  public final EditText editText;

  public final FrameLayout frameLayout;

  /**
   * Filled from R.id.favorite_header; frameLayout comes from favorite_container and
   * appCompatImageView from favorite_icon.
   */
  public final RelativeLayout relativeLayout;

  public final AppCompatImageView appCompatImageView;

  /**
   * Filled from R.id.header.
   */
  public final ConstraintLayout firstConstraintLayout;

  /**
   * Filled from R.id.image, and thirdShimmer from R.id.image_shimmer.
   */
  public final ImageView secondImageView;

  public final ShimmerFrameLayout thirdShimmer;

  public final TextView thirdTextView;

  public final RecyclerView secondRecyclerView;

  public final ConstraintLayout secondConstraintLayout;

  /**
   * Holds a binding object rather than a view; IncludedLayoutBinding.bind builds it from the view
   * with id meal_deals_tabs.
   */
  public final IncludedLayoutBinding includedLayout;

  /**
   * Filled from R.id.minus; secondImageButton comes from R.id.plus.
   */
  public final AppCompatImageButton firstImageButton;

  public final RecyclerView thirdRecyclerView;

  /**
   * Filled from R.id.name.
   */
  public final TextView fourthTextView;

  public final MaterialCardView firstCardView;

  public final TextView fifthTextView;

  public final AppCompatImageButton secondImageButton;

  /**
   * Filled from R.id.quantity.
   */
  public final TextView sixthTextView;

  /**
   * Filled from R.id.size_first; secondSegment and thirdSegment come from size_second and
   * size_third.
   */
  public final SegmentedButton firstSegment;

  public final SegmentedButton secondSegment;

  public final SegmentedButton thirdSegment;

  public final MaterialCardView secondCardView;

  public final TextView seventhTextView;

  public final RecyclerView fourthRecyclerView;

  /**
   * Filled from R.id.sizes_segmented.
   */
  public final SegmentedButtonGroup segmentGroup;

  /**
   * Filled from R.id.title; ninthTextView comes from R.id.total.
   */
  public final TextView eighthTextView;

  public final TextView ninthTextView;

  /**
   * Filled from R.id.your_way_list.
   */
  public final RecyclerView fifthRecyclerView;

  /**
   * Takes the root and then the 39 children in field order, and stores exactly what it is given,
   * nulls included.
   */
  public FragmentMenuItemBinding(RelativeLayout rootView, MaterialButton materialButton,
      FlowLayout flowLayout, AppBarLayout appBar, TextView firstTextView,
      RecyclerView firstRecyclerView, ShimmerFrameLayout firstShimmer,
      NestedScrollView nestedScrollView, CoordinatorLayout coordinator,
      TextView secondTextView, ShimmerFrameLayout secondShimmer, ImageView firstImageView,
      EditText editText, FrameLayout frameLayout, RelativeLayout relativeLayout,
      AppCompatImageView appCompatImageView, ConstraintLayout firstConstraintLayout,
      ImageView secondImageView, ShimmerFrameLayout thirdShimmer, TextView thirdTextView,
      RecyclerView secondRecyclerView, ConstraintLayout secondConstraintLayout,
      IncludedLayoutBinding includedLayout, AppCompatImageButton firstImageButton,
      RecyclerView thirdRecyclerView, TextView fourthTextView, MaterialCardView firstCardView,
      TextView fifthTextView, AppCompatImageButton secondImageButton, TextView sixthTextView,
      SegmentedButton firstSegment, SegmentedButton secondSegment,
      SegmentedButton thirdSegment, MaterialCardView secondCardView,
      TextView seventhTextView, RecyclerView fourthRecyclerView,
      SegmentedButtonGroup segmentGroup, TextView eighthTextView, TextView ninthTextView,
      RecyclerView fifthRecyclerView) {
    this.rootView = rootView;
    this.materialButton = materialButton;
    this.flowLayout = flowLayout;
    this.appBar = appBar;
    this.firstTextView = firstTextView;
    this.firstRecyclerView = firstRecyclerView;
    this.firstShimmer = firstShimmer;
    this.nestedScrollView = nestedScrollView;
    this.coordinator = coordinator;
    this.secondTextView = secondTextView;
    this.secondShimmer = secondShimmer;
    this.firstImageView = firstImageView;
    this.editText = editText;
    this.frameLayout = frameLayout;
    this.relativeLayout = relativeLayout;
    this.appCompatImageView = appCompatImageView;
    this.firstConstraintLayout = firstConstraintLayout;
    this.secondImageView = secondImageView;
    this.thirdShimmer = thirdShimmer;
    this.thirdTextView = thirdTextView;
    this.secondRecyclerView = secondRecyclerView;
    this.secondConstraintLayout = secondConstraintLayout;
    this.includedLayout = includedLayout;
    this.firstImageButton = firstImageButton;
    this.thirdRecyclerView = thirdRecyclerView;
    this.fourthTextView = fourthTextView;
    this.firstCardView = firstCardView;
    this.fifthTextView = fifthTextView;
    this.secondImageButton = secondImageButton;
    this.sixthTextView = sixthTextView;
    this.firstSegment = firstSegment;
    this.secondSegment = secondSegment;
    this.thirdSegment = thirdSegment;
    this.secondCardView = secondCardView;
    this.seventhTextView = seventhTextView;
    this.fourthRecyclerView = fourthRecyclerView;
    this.segmentGroup = segmentGroup;
    this.eighthTextView = eighthTextView;
    this.ninthTextView = ninthTextView;
    this.fifthRecyclerView = fifthRecyclerView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /** Binds the views of layout fragment_menu_item, whose root is rootView. */
  public static FragmentMenuItemBinding bind(View rootView) {
    View v = rootView;
    // Each findViewById result is cast to the matching parameter's class, so a view of the wrong
    // class throws ClassCastException while a missing id only yields null. The root cast likewise
    // fails for anything but a RelativeLayout. A new view must go in the same slot here and in the
    // constructor. Same-class neighbours such as size_first, size_second and size_third would
    // compile if swapped.
    return new FragmentMenuItemBinding((RelativeLayout) v, v.findViewById(R.id.add_to_cart),
        v.findViewById(R.id.allergens), v.findViewById(R.id.appbar), v.findViewById(R.id.calories),
        v.findViewById(R.id.combos_list), v.findViewById(R.id.combos_shimmer),
        v.findViewById(R.id.content_main), v.findViewById(R.id.coordinator),
        v.findViewById(R.id.description), v.findViewById(R.id.description_shimmer),
        v.findViewById(R.id.divider), v.findViewById(R.id.et_item_notes),
        v.findViewById(R.id.favorite_container), v.findViewById(R.id.favorite_header),
        v.findViewById(R.id.favorite_icon), v.findViewById(R.id.header), v.findViewById(R.id.image),
        v.findViewById(R.id.image_shimmer), v.findViewById(R.id.ingredients_label),
        v.findViewById(R.id.ingredients_recycler_view), v.findViewById(R.id.item_details),
        IncludedLayoutBinding.bind(v.findViewById(R.id.meal_deals_tabs)), v.findViewById(R.id.minus),
        v.findViewById(R.id.modifier_groups_recycler_view), v.findViewById(R.id.name),
        v.findViewById(R.id.notes_container), v.findViewById(R.id.notes_label), v.findViewById(R.id.plus),
        v.findViewById(R.id.quantity), v.findViewById(R.id.size_first), v.findViewById(R.id.size_second),
        v.findViewById(R.id.size_third), v.findViewById(R.id.sizes_card), v.findViewById(R.id.sizes_label),
        v.findViewById(R.id.sizes_recycler_view), v.findViewById(R.id.sizes_segmented),
        v.findViewById(R.id.title), v.findViewById(R.id.total), v.findViewById(R.id.your_way_list));
  }
}
