/*
 * Holds the views of the home screen's option-4 design as final fields. They are stored exactly as
 * passed to the constructor, with no lookup and no null check, and getRoot returns the
 * ConstraintLayout root.
 */
package binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.tbuonomo.viewpagerdotsindicator.StrokeDotsIndicator;

/** The views of the home screen's option-4 design (layout home_option4). */
public final class HomeOption4Binding implements ViewBinding {
  public final ConstraintLayout root;
  public final TextView aReview;
  public final TextView branches;
  public final TextView checkOut;
  public final RelativeLayout checkOutMenu;
  public final StrokeDotsIndicator dotsIndicatorOption4;
  public final TextView findA;
  public final RelativeLayout findBranches;
  public final TextView findOur;
  public final RelativeLayout findPromo;
  public final RelativeLayout leaveReview;
  public final TextView leaveUs;
  public final TextView ourMenu;
  public final TextView promo;
  public final View sliderPlaceholder;

  /**
   * The fifteen arguments are positional, and eight of them are TextViews and four are
   * RelativeLayouts, so a swapped pair of the same type compiles and binds the wrong view.
   * sliderPlaceholder is typed as a plain View, so any view type is accepted there.
   */
  public HomeOption4Binding(ConstraintLayout root, TextView aReview, TextView branches, TextView checkOut, RelativeLayout checkOutMenu, StrokeDotsIndicator dotsIndicatorOption4, TextView findA, RelativeLayout findBranches, TextView findOur, RelativeLayout findPromo, RelativeLayout leaveReview, TextView leaveUs, TextView ourMenu, TextView promo, View sliderPlaceholder) {
    this.root = root;
    this.aReview = aReview;
    this.branches = branches;
    this.checkOut = checkOut;
    this.checkOutMenu = checkOutMenu;
    this.dotsIndicatorOption4 = dotsIndicatorOption4;
    this.findA = findA;
    this.findBranches = findBranches;
    this.findOur = findOur;
    this.findPromo = findPromo;
    this.leaveReview = leaveReview;
    this.leaveUs = leaveUs;
    this.ourMenu = ourMenu;
    this.promo = promo;
    this.sliderPlaceholder = sliderPlaceholder;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
