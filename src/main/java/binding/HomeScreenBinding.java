/*
 * Bundles typed references to the views of a home screen layout whose root is a ConstraintLayout,
 * with one nested binding, homeOption4, standing for a sub-layout. The class has no bind method,
 * so the only way to create it here is the public constructor. The constructor copies each
 * argument, unchecked, into the public final field of the same name. Fields after rootView are
 * alphabetical and match the parameter order, and getRoot returns the stored rootView.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.tbuonomo.viewpagerdotsindicator.StrokeDotsIndicator;

public final class HomeScreenBinding implements ViewBinding {
  /**
   * Four other fields, cardOrderType, cart, midSliderContainer and totalContainer, share this
   * ConstraintLayout type, so passing one of them in the first slot would compile just as well.
   */
  public final ConstraintLayout rootView;

  public final RelativeLayout account;

  public final TextView accountLabel;

  public final LinearLayout appBarLayout;

  /**
   * Typed only as View, so any view class fits this slot, and callers get just the View API
   * without a cast.
   */
  public final View blocker;

  public final AppCompatTextView branchName;

  public final RelativeLayout browseMenu;

  public final TextView browseMenuLabel;

  /**
   * Typed as a text view rather than a button class, so only AppCompatTextView methods are
   * available without a cast.
   */
  public final AppCompatTextView btnViewBag;

  public final FrameLayout cardClose;

  public final ConstraintLayout cardOrderType;

  public final CardView cardPickupContainer;

  public final FrameLayout cardSearch;

  public final CardView cardSearchContainer;

  public final ConstraintLayout cart;

  public final AppCompatImageView cartIcon;

  public final TextView cartQuantity;

  public final TextView categoriesLabel;

  public final TextView couponLabel;

  /**
   * Six RecyclerView fields sit at separate slots: this one, favoritesItemList, menuCategoryItems,
   * menuItemsSearchList, orderAgainItemList and popularNowItemList. menuCategoryItems and
   * menuItemsSearchList are adjacent parameters of one type, so trading them compiles.
   */
  public final RecyclerView couponsItemList;

  /**
   * This field and midDotsIndicator share the StrokeDotsIndicator type, just as sliderViewPager
   * and midSliderViewPager share ViewPager2. The compiler cannot tell either pair apart if their
   * arguments trade places.
   */
  public final StrokeDotsIndicator dotsIndicator;

  public final RecyclerView favoritesItemList;

  public final TextView favoritesLabel;

  public final RelativeLayout feedback;

  public final TextView feedbackLabel;

  public final RelativeLayout history;

  public final TextView historyLabel;

  /**
   * Typed HomeOption4Binding rather than a view class, so the option-4 block's views are reached through
   * that object.
   */
  public final HomeOption4Binding homeOption4;

  public final RecyclerView menuCategoryItems;

  public final RecyclerView menuItemsSearchList;

  public final StrokeDotsIndicator midDotsIndicator;

  public final ConstraintLayout midSliderContainer;

  public final ViewPager2 midSliderViewPager;

  public final NestedScrollView nestedScrollView;

  public final ShimmerFrameLayout newMenuItemSearchShimmer;

  public final RecyclerView orderAgainItemList;

  public final AppCompatTextView orderType;

  public final RecyclerView popularNowItemList;

  public final TextView popularNowLabel;

  public final TextView popularNowViewAll;

  public final TextView recentOrderLabel;

  public final TextView recentOrderLabelViewAll;

  /**
   * searchEmptyText and searchEmptyTextDesc follow this layout as two adjacent AppCompatTextView
   * parameters.
   */
  public final LinearLayout searchEmptyLayout;

  public final AppCompatTextView searchEmptyText;

  public final AppCompatTextView searchEmptyTextDesc;

  /**
   * The only AppCompatEditText field, so no other parameter in the list can take its place.
   */
  public final AppCompatEditText searchText;

  public final ViewPager2 sliderViewPager;

  public final ConstraintLayout totalContainer;

  public final AppCompatTextView totalPrice;

  public final TextView tvViewAllFavorites;

  public final FrameLayout withSearchLayout;

  /**
   * All 51 arguments are positional. AppCompatTextView extends TextView, so an AppCompatTextView
   * passed to a TextView slot still compiles, and so does any view passed to the View parameter.
   * Only the reverse direction is caught by the compiler. Runs of same-typed labels such as
   * popularNowLabel to recentOrderLabelViewAll can be swapped unnoticed.
   */
  public HomeScreenBinding(ConstraintLayout rootView, RelativeLayout account,
      TextView accountLabel, LinearLayout appBarLayout, View blocker,
      AppCompatTextView branchName, RelativeLayout browseMenu,
      TextView browseMenuLabel, AppCompatTextView btnViewBag, FrameLayout cardClose,
      ConstraintLayout cardOrderType, CardView cardPickupContainer,
      FrameLayout cardSearch, CardView cardSearchContainer,
      ConstraintLayout cart, AppCompatImageView cartIcon,
      TextView cartQuantity, TextView categoriesLabel, TextView couponLabel,
      RecyclerView couponsItemList, StrokeDotsIndicator dotsIndicator,
      RecyclerView favoritesItemList, TextView favoritesLabel,
      RelativeLayout feedback, TextView feedbackLabel,
      RelativeLayout history, TextView historyLabel, HomeOption4Binding homeOption4,
      RecyclerView menuCategoryItems, RecyclerView menuItemsSearchList,
      StrokeDotsIndicator midDotsIndicator, ConstraintLayout midSliderContainer,
      ViewPager2 midSliderViewPager, NestedScrollView nestedScrollView,
      ShimmerFrameLayout newMenuItemSearchShimmer, RecyclerView orderAgainItemList,
      AppCompatTextView orderType, RecyclerView popularNowItemList,
      TextView popularNowLabel, TextView popularNowViewAll, TextView recentOrderLabel,
      TextView recentOrderLabelViewAll, LinearLayout searchEmptyLayout,
      AppCompatTextView searchEmptyText, AppCompatTextView searchEmptyTextDesc,
      AppCompatEditText searchText, ViewPager2 sliderViewPager,
      ConstraintLayout totalContainer, AppCompatTextView totalPrice,
      TextView tvViewAllFavorites, FrameLayout withSearchLayout) {
    // One assignment per field, in parameter order; because each field is final, these references
    // cannot be replaced after construction.
    this.rootView = rootView;
    this.account = account;
    this.accountLabel = accountLabel;
    this.appBarLayout = appBarLayout;
    this.blocker = blocker;
    this.branchName = branchName;
    this.browseMenu = browseMenu;
    this.browseMenuLabel = browseMenuLabel;
    this.btnViewBag = btnViewBag;
    this.cardClose = cardClose;
    this.cardOrderType = cardOrderType;
    this.cardPickupContainer = cardPickupContainer;
    this.cardSearch = cardSearch;
    this.cardSearchContainer = cardSearchContainer;
    this.cart = cart;
    this.cartIcon = cartIcon;
    this.cartQuantity = cartQuantity;
    this.categoriesLabel = categoriesLabel;
    this.couponLabel = couponLabel;
    this.couponsItemList = couponsItemList;
    this.dotsIndicator = dotsIndicator;
    this.favoritesItemList = favoritesItemList;
    this.favoritesLabel = favoritesLabel;
    this.feedback = feedback;
    this.feedbackLabel = feedbackLabel;
    this.history = history;
    this.historyLabel = historyLabel;
    this.homeOption4 = homeOption4;
    this.menuCategoryItems = menuCategoryItems;
    this.menuItemsSearchList = menuItemsSearchList;
    this.midDotsIndicator = midDotsIndicator;
    this.midSliderContainer = midSliderContainer;
    this.midSliderViewPager = midSliderViewPager;
    this.nestedScrollView = nestedScrollView;
    this.newMenuItemSearchShimmer = newMenuItemSearchShimmer;
    this.orderAgainItemList = orderAgainItemList;
    this.orderType = orderType;
    this.popularNowItemList = popularNowItemList;
    this.popularNowLabel = popularNowLabel;
    this.popularNowViewAll = popularNowViewAll;
    this.recentOrderLabel = recentOrderLabel;
    this.recentOrderLabelViewAll = recentOrderLabelViewAll;
    this.searchEmptyLayout = searchEmptyLayout;
    this.searchEmptyText = searchEmptyText;
    this.searchEmptyTextDesc = searchEmptyTextDesc;
    this.searchText = searchText;
    this.sliderViewPager = sliderViewPager;
    this.totalContainer = totalContainer;
    this.totalPrice = totalPrice;
    this.tvViewAllFavorites = tvViewAllFavorites;
    this.withSearchLayout = withSearchLayout;
  }

  @Override
  public final View getRoot() {
    // Returns the ConstraintLayout given as the first constructor argument, not any of the other
    // ConstraintLayout fields.
    return rootView;
  }
}
