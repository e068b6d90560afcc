/*
 * Holds the views of one menu item card. bind takes a row that is already inflated, casts it to
 * CardView as the root, and resolves the other fourteen views by id under it. It passes them to
 * the public constructor in that constructor's parameter order, and getRoot returns the root.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.ixravel.views.SlantedTextView;
import com.krispykreme.android.R;

/** The views of an item card (layout item_menu_item_new). */
public final class ItemMenuItemBinding implements ViewBinding {
  public final CardView root;
  public final AppCompatButton addToBag;
  public final ConstraintLayout container;
  public final MaterialCardView cvCalories;
  public final ImageView discountIndicator;
  public final FrameLayout favoriteCard;
  public final RelativeLayout favoriteContainer;
  public final AppCompatImageView favoriteIcon;
  public final AppCompatImageView imageItem;
  public final AppCompatTextView itemCalories;
  public final AppCompatTextView itemDescription;
  public final AppCompatTextView itemName;
  public final AppCompatTextView itemPrice;
  public final AppCompatTextView oldPrice;
  public final SlantedTextView stvSoldout;

  /**
   * The fifteen parameters are positional, and five of them are AppCompatTextViews. Swapping
   * itemPrice and oldPrice, for example, compiles and shows each price in the other's view.
   */
  public ItemMenuItemBinding(CardView root, AppCompatButton addToBag, ConstraintLayout container, MaterialCardView cvCalories, ImageView discountIndicator, FrameLayout favoriteCard, RelativeLayout favoriteContainer, AppCompatImageView favoriteIcon, AppCompatImageView imageItem, AppCompatTextView itemCalories, AppCompatTextView itemDescription, AppCompatTextView itemName, AppCompatTextView itemPrice, AppCompatTextView oldPrice, SlantedTextView stvSoldout) {
    this.root = root;
    this.addToBag = addToBag;
    this.container = container;
    this.cvCalories = cvCalories;
    this.discountIndicator = discountIndicator;
    this.favoriteCard = favoriteCard;
    this.favoriteContainer = favoriteContainer;
    this.favoriteIcon = favoriteIcon;
    this.imageItem = imageItem;
    this.itemCalories = itemCalories;
    this.itemDescription = itemDescription;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.oldPrice = oldPrice;
    this.stvSoldout = stvSoldout;
  }

  /** Binds an inflated item_menu_item_new row. */
  public static ItemMenuItemBinding bind(View view) {
    // The argument order must match the constructor exactly. Each findViewById result is cast to
    // its parameter's type, so an id that resolves to a different view class throws a
    // ClassCastException, and an id that is not found passes null. A view that is not a CardView
    // fails at the first cast.
    return new ItemMenuItemBinding((CardView) view, view.findViewById(R.id.add_to_bag), view.findViewById(R.id.container),
        view.findViewById(R.id.cv_calories), view.findViewById(R.id.discount_indicator), view.findViewById(R.id.favorite_card),
        view.findViewById(R.id.favorite_container), view.findViewById(R.id.favorite_icon), view.findViewById(R.id.image_item),
        view.findViewById(R.id.item_calories), view.findViewById(R.id.item_description), view.findViewById(R.id.item_name),
        view.findViewById(R.id.item_price), view.findViewById(R.id.old_price), view.findViewById(R.id.stvSoldout));
  }

  @Override
  public View getRoot() {
    return root;
  }
}
