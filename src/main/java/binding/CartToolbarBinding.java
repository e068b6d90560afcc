/*
 * Holds typed references to the views of a toolbar layout whose root is itself a Toolbar, so
 * callers reach each child without looking it up again. bind is the checked entry point. It finds
 * the children by id in a fixed order and stops at the first one not found, throwing with that
 * id's resource name. Only when all eighteen children are found does it pass them, with the root,
 * to the constructor. The constructor stores each argument in a public final field, and getRoot
 * hands back the Toolbar kept as toolbar.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.krispykreme.android.R;

import androidx.viewbinding.ViewBindings;

public final class CartToolbarBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Holds the root view given to bind, kept under this name; getRoot returns it.
   */
  public final Toolbar toolbar;

  public final MaterialButton action;

  public final MaterialButton back;

  public final ConstraintLayout cart;

  public final AppCompatImageView cartIcon;

  public final TextView cartQuantity;

  public final MaterialButton close;

  public final MaterialButton customAction;

  public final AppCompatImageButton menu;

  public final ConstraintLayout notif;

  public final TextView notifCounter;

  public final AppCompatImageView notifIcon;

  public final ConstraintLayout schedule;

  public final AppCompatImageView scheduleIcon;

  public final TextView title;

  public final ImageView topLogo;

  public final TextView viewOnlyLabel;

  public final LinearLayout viewOnlyLayout;

  public final ConstraintLayout whatsapp;

  /**
   * Takes the root first and then the eighteen children in field order; nothing here checks for
   * null, so only a call through bind guarantees that every field is set.
   */
  public CartToolbarBinding(Toolbar rootView, MaterialButton action,
      MaterialButton back, ConstraintLayout cart,
      AppCompatImageView cartIcon, TextView cartQuantity,
      MaterialButton close, MaterialButton customAction,
      AppCompatImageButton menu, ConstraintLayout notif,
      TextView notifCounter, AppCompatImageView notifIcon,
      ConstraintLayout schedule, AppCompatImageView scheduleIcon,
      TextView title, ImageView topLogo, TextView viewOnlyLabel,
      LinearLayout viewOnlyLayout, ConstraintLayout whatsapp) {
    this.toolbar = rootView;
    this.action = action;
    this.back = back;
    this.cart = cart;
    this.cartIcon = cartIcon;
    this.cartQuantity = cartQuantity;
    this.close = close;
    this.customAction = customAction;
    this.menu = menu;
    this.notif = notif;
    this.notifCounter = notifCounter;
    this.notifIcon = notifIcon;
    this.schedule = schedule;
    this.scheduleIcon = scheduleIcon;
    this.title = title;
    this.topLogo = topLogo;
    this.viewOnlyLabel = viewOnlyLabel;
    this.viewOnlyLayout = viewOnlyLayout;
    this.whatsapp = whatsapp;
  }

  @Override
  public final View getRoot() {
    return toolbar;
  }

  /**
   * Throws NullPointerException naming the id if a required child is absent, and
   * ClassCastException if a found view or the root is not of the expected class.
   */
  public static CartToolbarBinding bind(View rootView) {
    // Set just before each lookup so that after a break it still holds the id that failed, which
    // the message after the block needs.
    int id;
    // Each null result breaks out of this block to the throw below; only a run in which all
    // lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.action;
      MaterialButton action = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.back;
      MaterialButton back = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cart;
      ConstraintLayout cart = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cart == null) {
        break missingId;
      }

      id = R.id.cart_icon;
      AppCompatImageView cartIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (cartIcon == null) {
        break missingId;
      }

      id = R.id.cart_quantity;
      TextView cartQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cartQuantity == null) {
        break missingId;
      }

      id = R.id.close;
      MaterialButton close = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.custom_action;
      MaterialButton customAction = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (customAction == null) {
        break missingId;
      }

      id = R.id.menu;
      AppCompatImageButton menu = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.notif;
      ConstraintLayout notif = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (notif == null) {
        break missingId;
      }

      id = R.id.notif_counter;
      TextView notifCounter = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notifCounter == null) {
        break missingId;
      }

      // The field is notifIcon, but the layout id read here is notification_icon.
      id = R.id.notification_icon;
      AppCompatImageView notifIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (notifIcon == null) {
        break missingId;
      }

      id = R.id.schedule;
      ConstraintLayout schedule = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (schedule == null) {
        break missingId;
      }

      id = R.id.schedule_icon;
      AppCompatImageView scheduleIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (scheduleIcon == null) {
        break missingId;
      }

      // This id comes from another package's R class, not the one imported above; it still has to
      // match a view under rootView, or the lookup returns null and bind throws.
      id = com.checkout.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast rather than searched for, and only after title is found, so a root that
      // is not a Toolbar fails with ClassCastException only once the first fourteen lookups have
      // succeeded.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.topLogo;
      ImageView topLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topLogo == null) {
        break missingId;
      }

      id = R.id.viewOnlyLabel;
      TextView viewOnlyLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewOnlyLabel == null) {
        break missingId;
      }

      id = R.id.viewOnlyLayout;
      LinearLayout viewOnlyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewOnlyLayout == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      ConstraintLayout whatsapp = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; neighbours of one type, such as
      // action and back or close and customAction, would still compile if swapped.
      return new CartToolbarBinding(toolbar, action, back, cart, cartIcon, cartQuantity,
          close, customAction, menu, notif, notifCounter, notifIcon, schedule, scheduleIcon, title,
          topLogo, viewOnlyLabel, viewOnlyLayout, whatsapp);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for an id
    // it cannot resolve it throws Resources.NotFoundException instead.
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }
}
