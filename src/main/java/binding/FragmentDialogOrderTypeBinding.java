/*
 * Wraps either of two layout forms behind one type and records in variant which constructor built
 * it, so getRoot can return the right root. The fields typed View hold different view classes in
 * each form, so callers cast them according to variant.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentDialogOrderTypeBinding implements ViewBinding {
  // Which of the two layouts this binding holds: 0 has the ConstraintLayout as root, 1 the LinearLayout.
  public final int variant;

  public final LinearLayout linearLayout;

  public final View container;

  public final View text;

  public FragmentDialogOrderTypeBinding(ConstraintLayout container, LinearLayout linearLayout,
      TextView text) {
    variant = 0;
    this.container = container;
    this.linearLayout = linearLayout;
    this.text = text;
  }

  @Override
  public final View getRoot() {
    // Variant 0 casts container back to ConstraintLayout; any other value returns linearLayout.
    switch (variant) {
      case 0:
        return (ConstraintLayout) container;
      default:
        return linearLayout;
    }
  }

  public FragmentDialogOrderTypeBinding(LinearLayout linearLayout, AppCompatTextView container, View text) {
    variant = 1;
    this.linearLayout = linearLayout;
    this.container = container;
    this.text = text;
  }
}
