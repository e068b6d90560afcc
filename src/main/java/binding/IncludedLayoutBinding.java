/*
 * Wraps a LinearLayout root and its two segmented buttons. bind looks the buttons up by id under
 * the root it receives. getRoot returns that root typed as LinearLayout, which is narrower than
 * the View the interface declares.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.krispykreme.android.R;

/** Holds the views of layout meal_deals_tabs: the meal-deal and sandwich-only tabs of a combo. */
public final class IncludedLayoutBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final SegmentedButton mealDealButton;

  public final SegmentedButton sandwichOnlyButton;

  public IncludedLayoutBinding(LinearLayout rootView, SegmentedButton mealDealButton,
      SegmentedButton sandwichOnlyButton) {
    this.rootView = rootView;
    this.mealDealButton = mealDealButton;
    this.sandwichOnlyButton = sandwichOnlyButton;
  }

  /**
   * The cast throws a ClassCastException if rootView is not a LinearLayout. A null rootView throws
   * a NullPointerException at the first findViewById. A button missing under the root leaves its
   * field null.
   */
  public static IncludedLayoutBinding bind(View rootView) {
    return new IncludedLayoutBinding((LinearLayout) rootView, rootView.findViewById(R.id.meal_deal_button),
        rootView.findViewById(R.id.sandwich_only_button));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
