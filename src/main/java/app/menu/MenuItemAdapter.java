/*
 * Shows one menu category's items as cards in a RecyclerView. onCreateViewHolder inflates the card
 * layout, looks up each required child view by ID, stops at the first one that is missing, and
 * wraps the rest in an ItemMenuItemBinding held by an ItemViewHolder. onBindViewHolder passes the
 * category, the item at that position and the three callbacks from the constructor to
 * ItemViewHolder.bind. bind fills in the image, text, price, calories, favourite and sold-out
 * state, and installs the click listeners that later call those callbacks. bind reads the
 * customer, user and app-config singletons on every call, so each rebind reflects the current
 * favourites, login, store and language.
 */
package app.menu;


import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.checkout.R;
import com.google.android.material.card.MaterialCardView;
import com.ixravel.solosdk.api.models.objects.MenuCategory;
import com.ixravel.solosdk.api.models.objects.MenuItem;
import com.ixravel.views.SlantedTextView;

import binding.ItemMenuItemBinding;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import listeners.ItemClickListener;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.text.StringsKt;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import vm.AppConfig;
import core.CustomerSession;
import core.UserSession;
import core.Formatter;


public final class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.ItemViewHolder> {

    public final MenuCategory category;
    /**
     * Public and not final, so a replaced array is read at the next getItemCount and bind; nothing
     * in this class calls a notify method when it changes.
     */
    public MenuItem[] menuItems;
    /**
     * The three callbacks are never called here; they go unchanged to each bind, which hands them
     * to the click listeners.
     */
    public final Function2<MenuCategory, MenuItem, Unit> onSelect;
    public final Function4<ImageView, MenuItem, Double, Integer, Unit> onAddToCart;
    public final Function3<Boolean, MenuCategory, MenuItem, Unit> onAddRemoveFavorite;

    public MenuItemAdapter(
            @NotNull MenuCategory category,
            @NotNull MenuItem[] menuItems,
            @NotNull Function2<? super MenuCategory, ? super MenuItem, Unit> onSelect,
            @NotNull Function3<? super Boolean, ? super MenuCategory, ? super MenuItem, Unit> onAddRemoveFavorite,
            @NotNull Function4<? super ImageView, ? super MenuItem, ? super Double, ? super Integer, Unit> onAddToCart
    ) {
        this.category = category;
        this.menuItems = menuItems;
        // These unchecked casts only drop the wildcard bounds so the fields get exact types; the
        // same function objects are stored.
        this.onSelect = (Function2<MenuCategory, MenuItem, Unit>) onSelect;
        this.onAddRemoveFavorite = (Function3<Boolean, MenuCategory, MenuItem, Unit>) onAddRemoveFavorite;
        this.onAddToCart = (Function4<ImageView, MenuItem, Double, Integer, Unit>) onAddToCart;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(com.krispykreme.android.R.layout.item_menu_item_new, parent, false);
        // ID of the view looked up last, reported when it is missing
        int missingId = com.krispykreme.android.R.id.add_to_bag;
        // Each lookup runs only if the one before it found its view, so the first missing child
        // ends the chain with missingId still naming it. For example, if cv_calories is absent,
        // missingId holds cv_calories and control falls through to the exception below.
        AppCompatButton addToBag = (AppCompatButton) ViewBindings.findChildViewById(view, com.krispykreme.android.R.id.add_to_bag);
        if (addToBag != null) {
            // The container ID comes from a different R class than the other IDs, so the layout
            // must use that exact ID for this lookup to succeed.
            missingId = company.tap.gosellapi.R.id.container;
            ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(view, company.tap.gosellapi.R.id.container);
            if (container != null) {
                missingId = com.krispykreme.android.R.id.cv_calories;
                MaterialCardView cvCalories = (MaterialCardView) ViewBindings.findChildViewById(view, com.krispykreme.android.R.id.cv_calories);
                if (cvCalories != null) {
                    missingId = com.krispykreme.android.R.id.discount_indicator;
                    ImageView discountIndicator = (ImageView) ViewBindings.findChildViewById(view, com.krispykreme.android.R.id.discount_indicator);
                    if (discountIndicator != null) {
                        missingId = com.krispykreme.android.R.id.favorite_card;
                        FrameLayout favoriteCard = (FrameLayout) ViewBindings.findChildViewById(view, com.krispykreme.android.R.id.favorite_card);
                        if (favoriteCard != null) {
                            missingId = com.krispykreme.android.R.id.favorite_container;
                            RelativeLayout favoriteContainer = (RelativeLayout) ViewBindings.findChildViewById(view,
                                    com.krispykreme.android.R.id.favorite_container);
                            if (favoriteContainer != null) {
                                missingId = com.krispykreme.android.R.id.favorite_icon;
                                AppCompatImageView favoriteIcon = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                        com.krispykreme.android.R.id.favorite_icon);
                                if (favoriteIcon != null) {
                                    missingId = com.krispykreme.android.R.id.image_item;
                                    AppCompatImageView imageItem = (AppCompatImageView) ViewBindings.findChildViewById(view,
                                            com.krispykreme.android.R.id.image_item);
                                    if (imageItem != null) {
                                        missingId = com.krispykreme.android.R.id.item_calories;
                                        AppCompatTextView itemCalories = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                com.krispykreme.android.R.id.item_calories);
                                        if (itemCalories != null) {
                                            missingId = com.krispykreme.android.R.id.item_description;
                                            AppCompatTextView itemDescription = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                    com.krispykreme.android.R.id.item_description);
                                            if (itemDescription != null) {
                                                missingId = com.krispykreme.android.R.id.item_name;
                                                AppCompatTextView itemName = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                        com.krispykreme.android.R.id.item_name);
                                                if (itemName != null) {
                                                    missingId = com.krispykreme.android.R.id.item_price;
                                                    AppCompatTextView itemPrice = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                            com.krispykreme.android.R.id.item_price);
                                                    if (itemPrice != null) {
                                                        missingId = com.krispykreme.android.R.id.old_price;
                                                        AppCompatTextView oldPrice = (AppCompatTextView) ViewBindings.findChildViewById(view,
                                                                com.krispykreme.android.R.id.old_price);
                                                        if (oldPrice != null) {
                                                            missingId = com.krispykreme.android.R.id.stvSoldout;
                                                            SlantedTextView stvSoldout = (SlantedTextView) ViewBindings.findChildViewById(view,
                                                                    com.krispykreme.android.R.id.stvSoldout);
                                                            if (stvSoldout != null) {
                                                                // The root is cast to CardView, so the layout's root
                                                                // element must be a CardView or this throws
                                                                // ClassCastException. A holder is returned only
                                                                // here, after all fourteen children have been found.
                                                                ItemMenuItemBinding binding = new ItemMenuItemBinding((CardView) view, addToBag,
                                                                        container, cvCalories, discountIndicator, favoriteCard,
                                                                        favoriteContainer, favoriteIcon, imageItem, itemCalories,
                                                                        itemDescription, itemName, itemPrice, oldPrice, stvSoldout);
                                                                return new ItemViewHolder(binding);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the ID into its
        // package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        // A position past the end of the array, which happens if menuItems is swapped for a
        // shorter array without a notify, leaves the holder showing whatever it was last bound to.
        if (position < menuItems.length) {
            holder.bind(
                    category,
                    menuItems[position],
                    onSelect,
                    onAddRemoveFavorite,
                    onAddToCart
            );

        }
    }

    @Override
    public int getItemCount() {
        return menuItems.length;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder
    {
        @NotNull
        public final ItemMenuItemBinding binding; public final int favoriteColor; public final int defaultColor;

        /**
         * Because holders are recycled, every view that an earlier bind may have changed is
         * written again, so each branch below sets both its shown and its hidden state. Order
         * matters where two steps touch the same view: the favourite tint and the add-to-bag tint
         * are each set twice, and the later setting wins.
         */
        public final void bind(
                @NotNull MenuCategory menuCategory,
                @NotNull MenuItem menuItem, @NotNull
        Function2<? super MenuCategory, ? super MenuItem, Unit> onSelect,
                @NotNull
                Function3<? super Boolean, ? super MenuCategory, ? super MenuItem, Unit> onAddRemoveFavorite,
                @NotNull
                Function4<? super ImageView, ? super MenuItem, ? super Double, ? super Integer, Unit> onAddToCart) {
            ItemViewHolder holder = this;
            TypedValue typedValue = new TypedValue();
            // A new TypedValue has data 0, so no extra style is layered on and colorPrimary comes
            // from the context's theme. getColor falls back to 0 if the theme lacks it, and
            // recycle must follow because TypedArrays are pooled.
            TypedArray typedArray = holder.itemView.getContext().obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorPrimary});
            int primaryColor = typedArray.getColor(0, 0);
            typedArray.recycle();
            ColorStateList primaryColorStateList = ColorStateList.valueOf(primaryColor);

            final ColorStateList disabledColorStateList = ColorStateList.valueOf(ContextCompat.getColor(holder.itemView.getContext(), com.krispykreme.android.R.color.disabled_tint));

            // image tints for sold-out and available items
            int soldOutColor = ContextCompat.getColor(holder.itemView.getContext(), com.krispykreme.android.R.color.soldout);
            // Used in the not-sold-out branch to replace any sold-out filter left on a recycled
            // image view.
            int transparent = ContextCompat.getColor(holder.itemView.getContext(), company.tap.gosellapi.R.color.transparent);

            // Long presses on the card go to the shared LongClickIgnore instance, replacing any
            // long-click listener set earlier.
            holder.binding.root.setOnLongClickListener(LongClickIgnore.INSTANCE);

            // This tint is provisional; the login and combo check further down sets it again and
            // decides the final colour.
            if(CustomerSession.getInstance().getFavoriteIds().contains(menuItem.getId())){
                holder.binding.favoriteIcon.setColorFilter(holder.favoriteColor);
            }else {
                holder.binding.favoriteIcon.setColorFilter(holder.defaultColor);
            }



            // whole cell listener
            final ItemCardClickListener listener = new ItemCardClickListener(onSelect, menuCategory, menuItem, holder, menuItem.getPrice(CustomerSession.getStoreId()));
            holder.binding.container.setOnClickListener(listener);
            // The image gets its own listener, so taps on it go to an ItemClickListener built with
            // the constant 1 rather than to the card-wide listener.
            holder.binding.imageItem.setOnClickListener((View.OnClickListener) (new ItemClickListener(onSelect, menuCategory, menuItem, 1)));


            // image
            String imageUrl = "https://cdn.menu-assets.example/system/default-image.png";
            // The default image stays unless the item's image is non-null, non-empty, not the text
            // "null" in any case, and does not already point at the default file. For example,
            // "Default-Image.png" is lowercased, matches, and keeps the default URL.
            if (menuItem.getImage() != null) {
                String image = menuItem.getImage();
                if (!StringsKt.equals(image, "null", true) && image.length() != 0) {
                    String imageLowerCase = image.toLowerCase();
                    if (!StringsKt.contains(imageLowerCase, "default-image.png", false)) {
                        imageUrl = Formatter.formatImageUrl(menuItem.getImage());
                    }
                }
            }

            ((RequestBuilder) ((RequestBuilder) Glide.with(holder.itemView.getContext()).load(imageUrl)
                    .skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.ALL)).apply(RequestOptions.centerCropTransform()).listener(
                            new ImageLoadListener(holder)).into(holder.binding.imageItem);


            // description
            String description = "";
            // getDescription is called up to four times with the current language. A null result
            // leaves the empty default, and an empty string or "null" in any case also gives empty
            // text.
            if (menuItem.getDescription( AppConfig.getInstance().getLanguage()) != null) {
                if (menuItem.getDescription( AppConfig.getInstance().getLanguage()).length() != 0 && !StringsKt.equals(menuItem.getDescription(AppConfig.getInstance().getLanguage()), "null", true)) {
                    description = menuItem.getDescription(AppConfig.getInstance().getLanguage());
                } else {
                    description = "";
                }
            }
            holder.binding.itemDescription.setText(description);

            // calories
            String calories = menuItem.getCalories();
            // calorieCount is the fallback, used only when the calories string gives nothing to
            // show.
            int calorieCount = menuItem.getCalorieCount();
            boolean hasCalories = false;
            // The string counts only if it is non-empty and, after trimming, is neither "null" nor
            // "0". The "null" check here is case-sensitive, unlike the image and description
            // checks.
            if(calories != null && calories.length()!=0){
                if (!calories.trim().equals("null")) {

                    if (!calories.trim().equals("0")) {
                        hasCalories = true;
                    }
                }
            }
            String caloriesText;
            // Worked cases with the default template "(x) cal": calories "250" gives "250 cal";
            // calories "0" with calorieCount 180 gives "180 cal"; calories null with calorieCount
            // 0 gives empty text, which hides the card below. The untrimmed string is the one
            // substituted.
            if ((hasCalories)) {
                caloriesText = StringsKt.replace(
                                CustomerSession.getInstance().getTranslation("calories_label", "(x) cal"),
                                "(x)", calories, false);
            } else if(calorieCount == 0){
                caloriesText = "";
            }else{
                caloriesText = StringsKt.replace(CustomerSession.getInstance().getTranslation("calories_label", "(x) cal"), "(x)", String.valueOf(calorieCount), false);
            }

            // The card is made visible only for non-empty text, and hidden otherwise.
            if (!(caloriesText.length() == 0)) {
                holder.binding.cvCalories.setVisibility(View.VISIBLE);
                holder.binding.itemCalories.setText(caloriesText);

            } else {
                holder.binding.cvCalories.setVisibility(View.GONE);
            }

            // price
            CharSequence priceText = Formatter.formatPrice(menuItem.getPrice(CustomerSession.getStoreId()));
            // The price text is set even when it will not be shown.
            holder.binding.itemPrice.setText(priceText);
            // INVISIBLE rather than GONE, so a zero or negative price keeps its space and the card
            // layout does not shift.
            if(menuItem.getPrice(CustomerSession.getStoreId()) > 0){
                holder.binding.itemPrice.setVisibility(View.VISIBLE);
            }else{
                holder.binding.itemPrice.setVisibility(View.INVISIBLE);
            }

            // item name
            holder.binding.itemName.setText(menuItem.getName(AppConfig.getInstance().getLanguage()));


            // favourites
            holder.binding.favoriteCard.setVisibility( (UserSession.getInstance().isLoggedIn() && !menuItem.isCombo ? View.VISIBLE : View.INVISIBLE) );

            // Favourites show only for logged-in users and never for combos; in every other case
            // the icon gets the default tint, so a favourite tint from a recycled holder does not
            // linger.
            if(UserSession.getInstance().isLoggedIn() && !menuItem.isCombo){
                if(CustomerSession.getInstance().getFavoriteIds().contains(menuItem.getId())) {
                    holder.binding.favoriteIcon.setColorFilter(holder.favoriteColor);
                }else{
                    holder.binding.favoriteIcon.setColorFilter(holder.defaultColor);
                }
            }else{
                holder.binding.favoriteIcon.setColorFilter(holder.defaultColor);
            }

            // A new listener replaces the previous one on every bind, tying the tap to this bind's
            // item, category and callback.
            holder.binding.favoriteContainer.setOnClickListener(
                    new FavoriteClickListener(holder, menuItem, onAddRemoveFavorite, menuCategory)
            );

            // add to bag text
            holder.binding.addToBag.setText(CustomerSession.getInstance().getTranslation("add_to_bag","Add to Bag"));
            // A menu-only store gets the disabled tint; otherwise the add-to-bag drawable is set.
            // Either way the sold-out block below sets the tint list again, and that later tint is
            // what shows.
            if(CustomerSession.getInstance().getStore().getAttributes().getMenuOnly()){
                holder.binding.addToBag.setBackgroundTintList(disabledColorStateList);
            }else {
                holder.binding.addToBag.setBackgroundResource(com.krispykreme.android.R.drawable.background_add_to_bag);
            }

            // add to cart
            holder.binding.addToBag.setOnClickListener(
                    new AddToBagClickListener(holder, onAddToCart, menuItem, menuItem.getPrice(CustomerSession.getStoreId()))
            );

            // sold-out label direction
            if(AppConfig.getInstance().isRtl()) {
                // Right-to-left layouts use MODE_LEFT instead of MODE_RIGHT, so the slanted label
                // sits on the mirrored side.
                holder.binding.stvSoldout.setMode(SlantedTextView.MODE_LEFT);
            } else{
                holder.binding.stvSoldout.setMode(SlantedTextView.MODE_RIGHT);
            }

            // old price
            if (menuItem.getListPrice() > 0) {
                // A list price above 0 marks a discount. The formatted list price is copied into a
                // SpannableString so a StrikethroughSpan can cover every character from 0 to its
                // length, and the discount indicator is shown with it.
                SpannedString spannedItem = Formatter.formatPrice(menuItem.getListPrice());
                SpannableString spannableStringItem = new SpannableString(spannedItem);
                spannableStringItem.setSpan(new StrikethroughSpan(), 0, spannedItem.length(), 0);
                holder.binding.oldPrice.setText(spannableStringItem);
                holder.binding.oldPrice.setVisibility(View.VISIBLE);
                holder.binding.discountIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.binding.oldPrice.setVisibility(View.GONE);
                holder.binding.discountIndicator.setVisibility(View.GONE);
            }

            // if sold out, tint image and disable add button
            boolean isClickable = true;
            // Sold out means a store is selected and its ID is among the item's out-of-stock
            // locations; with no store ID, nothing counts as sold out.
            if (CustomerSession.getStoreId() != null && menuItem.getOutOfStockLocations().contains(CustomerSession.getStoreId())) {
                isClickable = false;
                holder.binding.stvSoldout.setText( (CustomerSession.getInstance().getTranslation("sold_out","SOLD OUT")));
                holder.binding.stvSoldout.setVisibility(View.VISIBLE);
                holder.binding.imageItem.setColorFilter(soldOutColor);
                holder.binding.addToBag.setBackgroundTintList(disabledColorStateList);
            }else{
                holder.binding.imageItem.setColorFilter(transparent);
                // A menu-only store keeps the disabled tint of the step above; its taps still say why.
                holder.binding.addToBag.setBackgroundTintList(CustomerSession.getInstance().getStore().getAttributes().getMenuOnly() ? disabledColorStateList : primaryColorStateList);
                holder.binding.stvSoldout.setVisibility(View.GONE);
            }
            // Only the sold-out case disables the button. Every other bind re-enables it, which
            // undoes a disabled state left by an earlier sold-out item in a recycled holder.
            holder.binding.addToBag.setEnabled(isClickable);
        }

        public ItemViewHolder(@NotNull ItemMenuItemBinding binding)
        {
            super(binding.root);
            this.binding = binding;
            // These two tints are fixed for the holder's life; bind only chooses between them,
            // favoriteColor for an item in the favourite IDs and defaultColor otherwise.
            this.favoriteColor = Color.parseColor("#F22424");
            this.defaultColor = Color.parseColor("#DEDEDE");
        }
    }

}
