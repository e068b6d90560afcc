/*
 * Covers two list item layouts with one type: each constructor records its form in variant and
 * stores views of that form's classes. Fields typed View or TextView therefore hold different
 * classes depending on which constructor ran. For example, categoryName is a TextView in variant 1
 * but a ConstraintLayout in variant 0, and itemIcon is an ImageView in one and a
 * SwipeMenuRecyclerView in the other.
 */
package binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.tubb.smrv.SwipeMenuRecyclerView;

public final class ListItemBinding implements ViewBinding {
  // Which of the two layouts this binding holds; both have a ConstraintLayout root.
  public final int variant;

  public final ConstraintLayout rootView;

  public final MaterialCardView card;

  public final View categoryName;

  public final ImageView image;

  public final View imageCount;

  public final View imageShadow;

  public final View itemIcon;

  public final TextView name;

  public final LinearLayout nutritionTypesLayout;

  public final View timesProgress;

  public final View timesTypesLayout;

  /**
   * This variant takes card second, while the variant 0 constructor below orders its parameters
   * differently, starting with imageShadow, so an argument list cannot move from one to the other
   * unchanged.
   */
  public ListItemBinding(ConstraintLayout rootView, MaterialCardView card,
      TextView categoryName, ImageView image, TextView imageCount,
      View imageShadow, ImageView itemIcon, TextView name,
      LinearLayout nutritionTypesLayout, ProgressBar timesProgress,
      LinearLayout timesTypesLayout) {
    variant = 1;
    this.rootView = rootView;
    this.card = card;
    this.categoryName = categoryName;
    this.image = image;
    this.imageCount = imageCount;
    this.imageShadow = imageShadow;
    this.itemIcon = itemIcon;
    this.name = name;
    this.nutritionTypesLayout = nutritionTypesLayout;
    this.timesProgress = timesProgress;
    this.timesTypesLayout = timesTypesLayout;
  }

  /**
   * Both branches return rootView, so the result does not depend on variant.
   */
  public final ConstraintLayout getRootLayout() {
    switch (variant) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }

  @Override
  public final View getRoot() {
    // Delegates to getRootLayout on both paths.
    switch (variant) {
      case 0:
        return getRootLayout();
      default:
        return getRootLayout();
    }
  }

  /**
   * Here name is an EditText and timesProgress an AppCompatTextView, so code reading timesProgress
   * must cast according to variant.
   */
  public ListItemBinding(ConstraintLayout rootView, View imageShadow, ImageView image,
      ConstraintLayout categoryName, ShimmerFrameLayout imageCount, SwipeMenuRecyclerView itemIcon,
      EditText name, MaterialCardView card, LinearLayout nutritionTypesLayout,
      AppCompatTextView timesProgress, AppCompatTextView timesTypesLayout) {
    variant = 0;
    this.rootView = rootView;
    this.imageShadow = imageShadow;
    this.image = image;
    this.categoryName = categoryName;
    this.imageCount = imageCount;
    this.itemIcon = itemIcon;
    this.name = name;
    this.card = card;
    this.nutritionTypesLayout = nutritionTypesLayout;
    this.timesProgress = timesProgress;
    this.timesTypesLayout = timesTypesLayout;
  }
}
