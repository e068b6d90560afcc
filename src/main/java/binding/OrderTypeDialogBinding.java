/*
 * Holds the order-type dialog's views as final fields. They are stored as passed to the
 * constructor, with no lookups or null checks, and getRoot returns the ConstraintLayout root.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The views of the order-type dialog (layout fragment_dialog_select_order_type). */
public final class OrderTypeDialogBinding implements ViewBinding {
  public final ConstraintLayout root;
  public final CardView firstOrderTypeContainer;
  public final TextView firstTypeLabel;
  public final ImageView firstIcon;
  public final ImageView secondIcon;
  public final CardView secondOrderTypeContainer;
  public final TextView secondTypeLabel;
  public final TextView title;

  /**
   * The parameter order does not keep each order type's card, label and icon together: firstIcon
   * and secondIcon sit next to each other between the two type blocks. Because they share a type,
   * swapping them compiles and silently exchanges the icons. The same holds for the three
   * TextViews.
   */
  public OrderTypeDialogBinding(ConstraintLayout root, CardView firstOrderTypeContainer, TextView firstTypeLabel, ImageView firstIcon, ImageView secondIcon, CardView secondOrderTypeContainer, TextView secondTypeLabel, TextView title) {
    this.root = root;
    this.firstOrderTypeContainer = firstOrderTypeContainer;
    this.firstTypeLabel = firstTypeLabel;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.secondOrderTypeContainer = secondOrderTypeContainer;
    this.secondTypeLabel = secondTypeLabel;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
