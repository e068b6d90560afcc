/*
 * Shows a full-screen dialog in which the user picks one of four labels (Home, Work, Friends
 * House, Hangout) for an address and confirms it through BookmarkSaveListener. Views are bound
 * with ButterKnife in onCreateView. An OrderPresenter created in onCreate is then started in
 * onViewCreated, and the view-contract callbacks setupTranslations and setupViews fill in text,
 * wire click handlers and run a grow-and-fade-in animation on the card. The chosen label lives in
 * selectedLabel, which the icon click handlers update and the save button hands to the listener.
 * The back key, a tap outside the card and the cancel button all go through onDismiss, which
 * animates the card out before the dialog actually closes.
 */
package com.ixravel.order.views;

import android.view.Window;
import texts.TextTranslator;
import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.krispykreme.android.R;
import com.ixravel.solosdk.api.models.objects.Address;
import com.ixravel.solosdk.api.models.objects.OrderDetails;
import com.ixravel.solosdk.api.models.objects.OrderStatus;
import com.ixravel.solosdk.api.models.objects.OrderType;
import com.ixravel.solosdk.api.models.objects.Rating;
import com.ixravel.solosdk.api.models.objects.Store;


import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import com.bumptech.glide.request.RequestOptions;

import presenter.OrderPresenter;
import presenter.OrderPresenterContract;
import presenter.OrderViewContract;

import core.CustomerSession;

import base.BaseDialogFragment;

public class BookmarkAddressDialogFragment extends BaseDialogFragment implements OrderViewContract {

    /**
     * Callback for the host; it receives whatever text selectedLabel holds when save is tapped.
     */
    public interface BookmarkSaveListener {
        void onBookmarkSave(String label);
    }

    public OrderPresenterContract presenter;
    /**
     * Must be assigned by the host before save is tapped, because the save click handler calls it
     * directly.
     */
    public BookmarkSaveListener saveListener;

    /**
     * Stays empty until a label icon is clicked; setupViews clicks the Home icon, so after it runs
     * this holds "Home".
     */
    public String selectedLabel = "";

    /**
     * Full-screen root behind the card; a tap on it, which means outside the card, dismisses the
     * dialog.
     */
    @BindView(R.id.container)
    public ConstraintLayout container;

    @BindView(R.id.content)
    public ConstraintLayout content;

    /**
     * The view that is scaled and faded when the dialog shows and when it is dismissed.
     */
    @BindView(R.id.card)
    public CardView card;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.cancel)
    public Button cancel;

    @BindView(R.id.save)
    public Button save;

    @BindView(R.id.ivHome)
    public ImageView ivHome;

    @BindView(R.id.ivWork)
    public ImageView ivWork;

    @BindView(R.id.ivFriendsHouse)
    public ImageView ivFriendsHouse;

    @BindView(R.id.ivHangout)
    public ImageView ivHangout;

    @BindView(R.id.tvHome)
    public TextView tvHome;

    @BindView(R.id.tvWork)
    public TextView tvWork;

    @BindView(R.id.tvFriendsHouse)
    public TextView tvFriendsHouse;

    @BindView(R.id.tvHangout)
    public TextView tvHangout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any view exists, so onViewCreated can start it once the fields are
        // bound.
        setPresenter(new OrderPresenter(this));
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The anonymous subclass routes the back key into the fragment's animated onDismiss
        // instead of closing the dialog at once.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                onDismiss(getDialog());
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Filling the screen lets the container catch taps around the card, and the
            // transparent background leaves only the card visible.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            Window window = dialog.getWindow();
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TypedValue typedValue = new TypedValue();

            // setStatusBarColor only takes effect while this flag is set on the window.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(typedValue.data);
        }
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_bookmark_address, container, false);
        // Assigns every @BindView field from the inflated layout; all later methods rely on these
        // fields being set.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has bound the views, so any view callbacks the presenter
        // triggers can use the fields.
        presenter.start();
    }

    /**
     * Defers the real dismissal until the exit animation ends; the back key, the container and the
     * cancel button all call this directly.
     */
    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Shrink and fade out the card, then dismiss once the animation has finished
        AnimationSet set = new AnimationSet(true);

        // Pivots of 0.5 relative to self scale around the centre, so a card 400 px wide shrinks
        // toward x = 200 rather than toward its left edge.
        Animation animation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillBefore(true);
        // Keeping the end state holds the card at zero size and transparent in the gap before the
        // dialog closes, so it does not snap back to full size.
        animation.setFillAfter(true);
        set.addAnimation(animation);

        animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        set.addAnimation(animation);

        ((AlphaAnimation) animation).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // dismiss closes the dialog window, and then the superclass callback runs the
                // fragment's own dismissal handling that this override deferred.
                dialog.dismiss();
                BookmarkAddressDialogFragment.super.onDismiss(dialog);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        card.startAnimation(set);
    }

    @Override
    public void preloadImage(String imageUrl, RequestOptions iTarget) {

    }

    @Override
    public void setupFonts() {

    }

    @Override
    public void setupTranslations() {
        // Each call pairs a translation key with English text for the given view; the two buttons
        // instead take their text from the session lookup and set it directly.
        TextTranslator.setTranslatedText("bookmark_this_address", "Bookmark this address", title);
        cancel.setText(CustomerSession.getInstance().getTranslation("cancel", "CANCEL"));
        save.setText(CustomerSession.getInstance().getTranslation("save_now_caps", "SAVE NOW"));

        TextTranslator.setTranslatedText("home", "Home", tvHome);
        TextTranslator.setTranslatedText("work", "Work", tvWork);
        TextTranslator.setTranslatedText("friends_house", "Friends House", tvFriendsHouse);
        TextTranslator.setTranslatedText("hangout", "Hangout", tvHangout);
    }

    @Override
    public void setupViews() {
        // Tapping outside the card uses the same animated exit as the cancel button and the back
        // key.
        container.setOnClickListener(v -> onDismiss(getDialog()));

        // Grow and fade in the card
        AnimationSet set = new AnimationSet(true);

        // Mirrors the exit in onDismiss: the card goes from zero size and fully transparent to
        // full size and opaque, around its centre, over 300 ms.
        Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        set.addAnimation(animation);

        animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        set.addAnimation(animation);

        card.startAnimation(set);

        cancel.setOnClickListener(v -> onDismiss(getDialog()));
        // Sends whatever selectedLabel holds at the moment of the tap.
        save.setOnClickListener(v -> saveListener.onBookmarkSave(selectedLabel));

        // Each of the four icon handlers sets selectedLabel, tints its own icon white on the
        // selected circle, and resets the other three to black on the unselected circle, so only
        // one icon is highlighted and it matches selectedLabel.
        ivHome.setOnClickListener(v -> {
            selectedLabel = "Home";
            ivHome.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
            ivWork.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivFriendsHouse.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivHangout.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivHome.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_selected));
            ivWork.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
            ivFriendsHouse.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
            ivHangout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
        });

        ivWork.setOnClickListener(v -> {
            selectedLabel = "Work";
            ivWork.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
            ivHome.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivFriendsHouse.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivHangout.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivWork.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_selected));
            ivHome.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
            ivFriendsHouse.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
            ivHangout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
        });

        ivFriendsHouse.setOnClickListener(v -> {
            selectedLabel = "Friends House";
            ivFriendsHouse.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
            ivHome.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivWork.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivHangout.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivFriendsHouse.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_selected));
            ivHome.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
            ivWork.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
            ivHangout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
        });

        ivHangout.setOnClickListener(v -> {
            selectedLabel = "Hangout";
            ivHangout.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
            ivHome.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivWork.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivFriendsHouse.setColorFilter(ContextCompat.getColor(requireContext(), R.color.black));
            ivHangout.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_selected));
            ivHome.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
            ivWork.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
            ivFriendsHouse.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.background_circle_unselected));
        });

        // Selects Home by default, so selectedLabel holds "Home" and its icon is highlighted
        // before the user taps anything.
        ivHome.performClick();
    }

    @Override
    public void setPresenter(Object presenter) {
        // The cast throws ClassCastException for anything that is not an OrderPresenterContract;
        // onCreate passes an OrderPresenter.
        this.presenter = (OrderPresenterContract) presenter;
    }

    @Override
    public void showOrderType(String orderType) {

    }

    @Override
    public void updateStore(int modifierGroupPosition, Store store, boolean isAdding) {

    }

    @Override
    public void showStoreOrderType(Store store, String orderType) {

    }

    @Override
    public void showImage(String imageUrl) {

    }

    @Override
    public void showStore(Store store) {

    }

    @Override
    public void updateMap(OrderType type, LatLng latLng, LatLng mapCenterLatLng, LatLngBounds mapBounds) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onAddressSelected(Address address) {

    }

    @Override
    public void showAddressDetails(Address address, boolean isBar) {

    }

    @Override
    public void showErrorMessage(String error) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showAddresses(ArrayList<Address> shortBarcodes, ArrayList<Address> buildings) {

    }

    @Override
    public void showCoordinates(String latLonTag, String LatLng) {

    }

    @Override
    public void onAddressLoaded(Address address) {

    }

    @Override
    public void clearView() {

    }

    @Override
    public void resetView() {

    }

    @Override
    public void onAddressChecked(Address address, boolean isBar) {

    }

    @Override
    public void onAddressUpdated(Address address) {

    }

    @Override
    public void showStores(ArrayList<Store> franchises, ArrayList<Store> stores) {

    }

    @Override
    public void moveMap(LatLng mapCenterLatLng) {

    }

    @Override
    public void showOrderTypes(Set<OrderType> allowedOrderType) {

    }

    @Override
    public void showAddress(Address address) {

    }

    @Override
    public void showOrderStatus(OrderStatus orderStatus) {

    }

    @Override
    public void showOrderStatuses(ArrayList<OrderStatus> ordersStatus) {

    }

    @Override
    public void showRatings(OrderStatus orderStatus, List<Rating> ratingList) {

    }

    @Override
    public void showStatus(String status) {

    }

    @Override
    public void updateCartItem(String cartItemHash) {

    }

    @Override
    public void showResult(String result) {

    }

    @Override
    public void showLocation(LatLng latLng, String status) {
    }

    @Override
    public void showOrderDetails(OrderDetails orderDetails) {

    }
}
