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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.tbuonomo.viewpagerdotsindicator.StrokeDotsIndicator;

/**
 * Holds the views of the home screen layout, with a ConstraintLayout as root. References are
 * stored as given, with no null checks. The fields are final, but the views they point to stay
 * mutable.
 */
public final class HomeScreenBinding implements y4.a_2 {
  public final ConstraintLayout rootView;

  public final RelativeLayout firstRelativeLayout;

  public final TextView firstTextView;

  public final LinearLayout firstLinearLayout;

  /**
   * Typed as plain View, so any widget-specific use needs a cast.
   */
  public final View view;

  /**
   * The ordinal names count TextView and AppCompatTextView fields together, so the type varies.
   * The second, fourth, eleventh and sixteenth to eighteenth are AppCompatTextView; the rest are
   * plain TextView.
   */
  public final AppCompatTextView secondTextView;

  public final RelativeLayout secondRelativeLayout;

  public final TextView thirdTextView;

  public final AppCompatTextView fourthTextView;

  public final FrameLayout firstFrameLayout;

  public final ConstraintLayout firstConstraintLayout;

  public final CardView firstCardView;

  public final FrameLayout secondFrameLayout;

  public final CardView secondCardView;

  public final ConstraintLayout secondConstraintLayout;

  public final AppCompatImageView imageView;

  public final TextView fifthTextView;

  public final TextView sixthTextView;

  public final TextView seventhTextView;

  public final RecyclerView firstRecyclerView;

  /**
   * The two dots indicators and two ViewPager2 fields are stored independently. Nothing here pairs
   * an indicator with a pager or a list.
   */
  public final StrokeDotsIndicator firstDotsIndicator;

  public final RecyclerView secondRecyclerView;

  public final TextView eighthTextView;

  public final RelativeLayout thirdRelativeLayout;

  public final TextView ninthTextView;

  public final RelativeLayout fourthRelativeLayout;

  public final TextView tenthTextView;

  /**
   * Typed BottomBarBinding rather than a view class, so the bottom bar's views are reached through
   * that object.
   */
  public final BottomBarBinding bottomBar;

  public final RecyclerView thirdRecyclerView;

  public final RecyclerView fourthRecyclerView;

  public final StrokeDotsIndicator secondDotsIndicator;

  public final ConstraintLayout thirdConstraintLayout;

  public final ViewPager2 firstViewPager;

  public final NestedScrollView nestedScrollView;

  public final ShimmerFrameLayout shimmerLayout;

  public final RecyclerView fifthRecyclerView;

  public final AppCompatTextView eleventhTextView;

  public final RecyclerView sixthRecyclerView;

  public final TextView twelfthTextView;

  public final TextView thirteenthTextView;

  public final TextView fourteenthTextView;

  public final TextView fifteenthTextView;

  public final LinearLayout secondLinearLayout;

  public final AppCompatTextView sixteenthTextView;

  public final AppCompatTextView seventeenthTextView;

  public final AppCompatEditText editText;

  public final ViewPager2 secondViewPager;

  public final ConstraintLayout fourthConstraintLayout;

  public final AppCompatTextView eighteenthTextView;

  public final TextView nineteenthTextView;

  public final FrameLayout thirdFrameLayout;

  /**
   * All 51 arguments are positional. AppCompatTextView extends TextView, so an AppCompatTextView
   * passed to a TextView slot still compiles, and so does any view passed to the View parameter.
   * Only the reverse direction is caught by the compiler. Runs such as twelfthTextView to
   * fifteenthTextView can be swapped unnoticed.
   */
  public HomeScreenBinding(ConstraintLayout rootView, RelativeLayout firstRelativeLayout,
      TextView firstTextView, LinearLayout firstLinearLayout, View view,
      AppCompatTextView secondTextView, RelativeLayout secondRelativeLayout,
      TextView thirdTextView, AppCompatTextView fourthTextView, FrameLayout firstFrameLayout,
      ConstraintLayout firstConstraintLayout, CardView firstCardView,
      FrameLayout secondFrameLayout, CardView secondCardView,
      ConstraintLayout secondConstraintLayout, AppCompatImageView imageView,
      TextView fifthTextView, TextView sixthTextView, TextView seventhTextView,
      RecyclerView firstRecyclerView, StrokeDotsIndicator firstDotsIndicator,
      RecyclerView secondRecyclerView, TextView eighthTextView,
      RelativeLayout thirdRelativeLayout, TextView ninthTextView,
      RelativeLayout fourthRelativeLayout, TextView tenthTextView, BottomBarBinding bottomBar,
      RecyclerView thirdRecyclerView, RecyclerView fourthRecyclerView,
      StrokeDotsIndicator secondDotsIndicator, ConstraintLayout thirdConstraintLayout,
      ViewPager2 firstViewPager, NestedScrollView nestedScrollView,
      ShimmerFrameLayout shimmerLayout, RecyclerView fifthRecyclerView,
      AppCompatTextView eleventhTextView, RecyclerView sixthRecyclerView,
      TextView twelfthTextView, TextView thirteenthTextView, TextView fourteenthTextView,
      TextView fifteenthTextView, LinearLayout secondLinearLayout,
      AppCompatTextView sixteenthTextView, AppCompatTextView seventeenthTextView,
      AppCompatEditText editText, ViewPager2 secondViewPager,
      ConstraintLayout fourthConstraintLayout, AppCompatTextView eighteenthTextView,
      TextView nineteenthTextView, FrameLayout thirdFrameLayout) {
    this.rootView = rootView;
    this.firstRelativeLayout = firstRelativeLayout;
    this.firstTextView = firstTextView;
    this.firstLinearLayout = firstLinearLayout;
    this.view = view;
    this.secondTextView = secondTextView;
    this.secondRelativeLayout = secondRelativeLayout;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.firstFrameLayout = firstFrameLayout;
    this.firstConstraintLayout = firstConstraintLayout;
    this.firstCardView = firstCardView;
    this.secondFrameLayout = secondFrameLayout;
    this.secondCardView = secondCardView;
    this.secondConstraintLayout = secondConstraintLayout;
    this.imageView = imageView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.firstRecyclerView = firstRecyclerView;
    this.firstDotsIndicator = firstDotsIndicator;
    this.secondRecyclerView = secondRecyclerView;
    this.eighthTextView = eighthTextView;
    this.thirdRelativeLayout = thirdRelativeLayout;
    this.ninthTextView = ninthTextView;
    this.fourthRelativeLayout = fourthRelativeLayout;
    this.tenthTextView = tenthTextView;
    this.bottomBar = bottomBar;
    this.thirdRecyclerView = thirdRecyclerView;
    this.fourthRecyclerView = fourthRecyclerView;
    this.secondDotsIndicator = secondDotsIndicator;
    this.thirdConstraintLayout = thirdConstraintLayout;
    this.firstViewPager = firstViewPager;
    this.nestedScrollView = nestedScrollView;
    this.shimmerLayout = shimmerLayout;
    this.fifthRecyclerView = fifthRecyclerView;
    this.eleventhTextView = eleventhTextView;
    this.sixthRecyclerView = sixthRecyclerView;
    this.twelfthTextView = twelfthTextView;
    this.thirteenthTextView = thirteenthTextView;
    this.fourteenthTextView = fourteenthTextView;
    this.fifteenthTextView = fifteenthTextView;
    this.secondLinearLayout = secondLinearLayout;
    this.sixteenthTextView = sixteenthTextView;
    this.seventeenthTextView = seventeenthTextView;
    this.editText = editText;
    this.secondViewPager = secondViewPager;
    this.fourthConstraintLayout = fourthConstraintLayout;
    this.eighteenthTextView = eighteenthTextView;
    this.nineteenthTextView = nineteenthTextView;
    this.thirdFrameLayout = thirdFrameLayout;
  }

  /**
   * Returns rootView, not any of the four other ConstraintLayout fields.
   */
  @Override
  public final View getRoot() {
    return rootView;
  }
}
